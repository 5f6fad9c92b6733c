/*
 * A scratch-card view that paints an opaque gray cover and erases it along the finger's path.
 * Touch events build one Path, and onDraw fills the cover and then strokes that path in CLEAR
 * mode, so those pixels turn transparent. On a finger lift a background job redraws the view into
 * a bitmap and counts its transparent pixels. At 65% or more of the area it marks the card done,
 * fades the cover out and calls the listener. reset cancels that job and the fade and restores the
 * full cover.
 */
package com.tk.simpleui.scratch;


import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 自定义刮奖View
 */
public class ScratchView extends View {

    /*画笔*/
    private Paint paint;
    /*画笔路径*/
    private Path scratchPath;
    /*画笔描边宽度*/
    private int strokeWidth = 50;
    /*画笔颜色*/
    private int overlayColor = 0xffcecece;
    /*是否已完成刮奖*/
    private boolean scratchDone;
    /*当前坐标*/
    private float lastX, lastY;
    /*颜色渐变动画*/
    private ValueAnimator fadeAnimator;
    /**
     * Handle on the pending transparent-pixel count; while it is non-null and still subscribed,
     * checkScratchedArea starts no new count.
     */
    private Subscription subscription;
    private OnScratchListener listener;


    public ScratchView(Context context) {
        super(context);
        scratchPath = new Path();
        paint = new Paint();
        initScratch();
    }


    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scratchPath = new Path();
        paint = new Paint();
        initScratch();
    }

    private void initScratch(){
        //使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.TRANSPARENT);

        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(4));

        fadeAnimator = ValueAnimator.ofFloat(1F, 0F).setDuration(500);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The fade runs alpha from 1 to 0 over 500 ms, and each frame rebuilds overlayColor from
        // the cover's RGB with that alpha; for example, 0.5 gives round(127.5) = 128, and the
        // redraw then paints the cover with it.
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float)animation.getAnimatedValue();
                overlayColor = Color.argb(Math.round(alpha * 255), Color.red(0xffcecece),
                        Color.green(0xffcecece), Color.blue(0xffcecece));
                invalidate();
            }
        });
    }

    /**
     * 使所有状态重置，界面恢复刮奖前
     */
    public void reset() {
        // Dropping a running count keeps its result from marking the fresh card as done after the
        // reset.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        // Stops a fade still running, so it cannot fade the fresh card.
        fadeAnimator.cancel();
        scratchPath.reset();
        overlayColor = 0xffcecece;
        paint.setColor(overlayColor);
        scratchDone = false;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(subscription != null){
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cover is filled first with no xfermode, then the path is stroked with CLEAR, which
        // wipes those pixels to transparent; the xfermode is reset on each draw because the paint
        // still holds CLEAR from the previous frame.
        paint.setColor(overlayColor);
        paint.setStyle(Paint.Style.FILL);
        //clear the xfermode
        paint.setXfermode(null);
        //draw the overlay layer
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if(!scratchPath.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setXfermode(CLEAR_MODE);
            //draw the scratch path
            canvas.drawPath(scratchPath, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the card is done, returning false lets touches reach the views beneath; otherwise
        // true is returned, so MOVE and UP events keep arriving after DOWN.
        if(scratchDone){
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //设置当前刮的坐标
                lastX = event.getX();
                lastY = event.getY();
                //移动到指定坐标
                scratchPath.moveTo(lastX, lastY);
                // Each press opens a new contour in the same Path, so strokes from earlier presses
                // stay erased.
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves of 3 px or less on both axes add no segment and keep the last position, so
                // small moves add up.
                if(Math.abs(lastX - event.getX()) > 3 || Math.abs(lastY - event.getY()) > 3) {
                    lastX = event.getX();
                    lastY = event.getY();
                    //画直线
                    scratchPath.lineTo(lastX, lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                checkScratchedArea();
                break;
        }
        return true;
    }

    private void checkScratchedArea(){

        // A count starts only when none is subscribed and the card is not yet done, so rapid
        // finger lifts do not stack jobs.
        if((subscription == null || subscription.isUnsubscribed()) && !scratchDone){

            //获取View的所有像素，然后统计已刮开（透明）的像素所占比例
            subscription = Observable.fromCallable(new Callable<Integer>() {

                @Override
                public Integer call() throws Exception {
                    int clearOverlayPixelsNum = 0;
                    // The bitmap is a fresh ARGB_8888 copy of the view as drawn now, so erased
                    // pixels read as Color.TRANSPARENT.
                    Bitmap overlayBitmap = captureView(ScratchView.this, getWidth(), getHeight());
                    for (int i = 0; i < getWidth(); i++) {
                        for (int j = 0; j < getHeight(); j++) {
                            if (overlayBitmap.getPixel(i, j) == Color.TRANSPARENT) {
                                clearOverlayPixelsNum++;
                            }
                        }
                    }
                    return clearOverlayPixelsNum;
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .filter(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer integer) {
                            // Passes only counts of at least 65% of all pixels; a 400 x 300 view
                            // (120000 pixels) needs 78000 transparent ones, and anything less does
                            // nothing.
                            if (integer >= getWidth() * getHeight() * 0.65f) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // Setting scratchDone first blocks further touches and checks before
                            // the fade and the listener run.
                            scratchDone = true;
                            fadeAnimator.start();
                            if(listener != null){
                                listener.onScratchCompleted();
                            }
                        }
                    });
        }
    }


    private static Bitmap captureView(View view, int width , int height) {
        Bitmap view_bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(view_bmp);
        view.draw(canvas);
        return view_bmp;
    }

    private static final PorterDuffXfermode CLEAR_MODE =
            new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    /**
     * Raised on the main thread at most once per round, since scratchDone stays true until reset.
     */
    public interface OnScratchListener {
        void onScratchCompleted();
    }
}
