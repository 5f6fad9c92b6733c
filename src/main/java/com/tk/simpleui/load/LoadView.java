/*
 * Draws a looping white loading arc whose start angle and sweep come from a 0–120 animator value.
 * The animator is built and started as soon as the view is constructed. Each update stores the new
 * arc and invalidates, and onDraw paints it inside bounds set in onSizeChanged. Detaching from the
 * window cancels the animation.
 */
package com.tk.simpleui.load;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadView extends View {

    private Paint paint = new Paint();
    private Path path = new Path();

    public LoadView(Context context) {
        super(context);
        initView();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(12);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor (Color.WHITE);
        // One cycle is 120 steps over 2 s. At step 120 the arc sits at 270° with zero sweep, which
        // is the same spot as the starting -90° with zero sweep, so RESTART shows no jump.
        animator = ValueAnimator.ofInt(0,120);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedAngle = (int) animator.getAnimatedValue();
                // Steps 0–90 grow the arc from the top (start -90°, sweep 0) to a half circle
                // (start 0°, sweep 180°). Later steps turn the start 9° per step while the sweep
                // shrinks 6° per step, e.g. step 100 gives start 90° and sweep 120°.
                if (animatedAngle <= 90) {
                    arcStart = animatedAngle -90;
                    arcSweep = animatedAngle*2;
                } else {
                    arcStart = (animatedAngle -90)*9;
                    arcSweep = 180 - (animatedAngle -90)*6;
                }
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animator!=null){
            animator.cancel();
        }
    }

    private RectF arcBounds = new RectF();
    private float arcStart,arcSweep;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds,arcStart,arcSweep,false,paint);
    }


    private ValueAnimator animator;
    private int animatedAngle;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcBounds.set(24, 24, w-48, h-48);
    }
}
