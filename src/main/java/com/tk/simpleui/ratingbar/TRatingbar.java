/*
 * Star rating bar that draws starCount stars from two drawables, fills stars up to a float rating
 * and cuts a fractional star down to its share. XML attributes are read once in the two-argument
 * constructor, which also renders both drawables into square bitmaps of getStarSize(). onMeasure
 * and onDraw lay the stars out in slots of that size, separated by starPadding. When selectable, a
 * tap maps the touch X to a whole star, applies it through setRating and notifies the registered
 * listener.
 */
package com.tk.simpleui.ratingbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tk.simpleui.R;
import com.tk.simpleui.util.DensityUtil;

public class TRatingbar extends View {

    /**
     * Number of stars. It stays 0 unless read from XML, where it defaults to 5.
     */
    private int starCount;
    private int starSize;
    private int starPadding ;
    /**
     * Kept within 0..starCount by readAttributes and setRating.
     */
    private float rating;
    private boolean selectable = false;//是否支持点击操作
    private Drawable emptyStarDrawable,fullStarDrawable;//空心星星 和 实心星星 在xml中设置 预览中也有效
    /**
     * Pre-rendered at star size so onDraw only scales bitmaps. Each is null when its drawable is
     * missing.
     */
    private Bitmap starBitmap_empty,starBitmap_full;
    private Paint paint = new Paint();
    private RatingListener ratingListener;
    /**
     * Shared by every instance. It is used for the empty and partial bitmaps, while full and unlit
     * stars are drawn with no paint.
     */
    private static final PorterDuffXfermode SRC_OVER_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    /**
     * Reads no attributes, so both drawables stay null and onDraw draws nothing.
     */
    public TRatingbar(Context context) {
        super(context);
        initPaint();
    }

    public TRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setXfermode(SRC_OVER_XFERMODE);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {

            TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.TRatingbar);
            // A starSize of -2 (WRAP_CONTENT) means the empty drawable's intrinsic width is used.
            starSize = attributes.getDimensionPixelOffset(R.styleable.TRatingbar_starSize, ViewGroup.LayoutParams.WRAP_CONTENT);//第一个参数是0 读取styleable对应的数组元素中第0个 即attr_starSize
            starPadding = attributes.getDimensionPixelOffset(R.styleable.TRatingbar_starPadding, DensityUtil.dipToPx(getContext(), 5));
            starCount = attributes.getInteger(R.styleable.TRatingbar_starCount, 5);
            rating = attributes.getFloat(R.styleable.TRatingbar_starRating, 0.0f);
            selectable = attributes.getBoolean(R.styleable.TRatingbar_starSelectable, false);
            emptyStarDrawable = attributes.getDrawable(R.styleable.TRatingbar_starEmpty);
            fullStarDrawable = attributes.getDrawable(R.styleable.TRatingbar_starFull);

            // Only negative counts are replaced. A count of 0 stays and draws no stars.
            if (starCount < 0)
                starCount = 1;

            // A rating above the count is cut to it, e.g. count 3 with rating 4.5 gives 3.
            if (rating < 0) {
                rating = 0;
            } else if (rating > starCount) {
                rating = starCount;
            }

            // This must come after the drawables are read, since the size depends on the empty
            // drawable. The full star is rendered at that same size.
            int size = getStarSize();

            if (emptyStarDrawable != null)
                starBitmap_empty = createStarBitmap(emptyStarDrawable, size, size, size, size);

            if (fullStarDrawable != null)
                starBitmap_full = createStarBitmap(fullStarDrawable, size, size, size, size);

            // Returns the typed array after every attribute has been read into fields.
            attributes.recycle();
        }
    }

    /**
     * When w is smaller than dw, the drawable is clipped to its left w pixels, which is how a
     * partial star is made.
     */
    private static Bitmap createStarBitmap(Drawable drawable, int w, int h, int dw, int dh) {//参数分别是传入的图片,宽高和实际尺寸 其中宽高大于等于实际尺寸
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        //使用Bitmap创建画布 在Bitmap上面绘制内容
        Canvas canvas = new Canvas(bitmap);//创建画布
        drawable.setBounds(0, 0, dw, dh);//设置Drawable展示区域
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns 0 when there is no empty drawable, so onMeasure then reports only gaps and padding.
     */
    private int getStarSize() {
        if (emptyStarDrawable == null)
            return 0;
        return (starSize == ViewGroup.LayoutParams.WRAP_CONTENT) ? emptyStarDrawable.getIntrinsicWidth() : starSize;//设置-2时 获取Drawable默认宽度作为展示尺寸
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both drawables are needed, because star slots draw from both bitmaps.
        if (emptyStarDrawable == null || fullStarDrawable == null)
            return;
        Rect rect = new Rect();
        // Star i occupies the slot from i*(width+starPadding) to that point plus one star width.
        for (int i = 0; i < starCount; i++) {
            //1.绘制底部空星星
            //2.绘制实心星星
            if (rating > i) { //星星被选中
                // A star before the last whose index is below the rating but above rating-1 gets
                // an empty star with a clipped full star drawn on top.
                if (i != starCount - 1 && rating < i + 1) {//尾数小数进行处理 例如6.34 需要将第7颗星星绘制为3/10画在星星中
                    rect.top = getPaddingTop();
                    rect.bottom = starBitmap_empty.getHeight() + getPaddingTop();
                    rect.left = i * starBitmap_empty.getWidth() + i * starPadding;
                    rect.right = (i + 1) * starBitmap_empty.getWidth() + starPadding * i;
                    canvas.drawBitmap(starBitmap_empty, null, rect, paint);

                    int size = getStarSize();
                    // Size 50 and rating 2.4 give a 20 px wide bitmap, the left 40% of the full
                    // star. A bitmap needs at least 1 px.
                    Bitmap partStarBitmap = createStarBitmap(fullStarDrawable, Math.max(1, (int) ((rating - i) * size)), size, size, size);//根据小数部分比例进行获取bitmap 需要对宽度进行处理
                    rect.top = getPaddingTop();
                    rect.bottom = rect.top + starBitmap_empty.getHeight();
                    rect.left = i * starBitmap_empty.getWidth() + i * starPadding;
                    // rating*width+i*padding equals the slot's left edge plus the fraction's
                    // width, e.g. width 40, padding 8 and rating 1.5 at i=1 give 48 to 68. That
                    // matches the 20 px bitmap, so it is not stretched.
                    rect.right = (int) (rating * starBitmap_empty.getWidth() + starPadding * i);//6.33个星星中被画满的程度 其中starPadding*i
                    canvas.drawBitmap(partStarBitmap, null, rect, paint);
                } else {
                    rect.top = getPaddingTop();
                    rect.bottom = rect.top + starBitmap_empty.getHeight();
                    rect.left = i * starBitmap_empty.getWidth() + i * starPadding;//宽度保持填充 使星星之间有空位
                    rect.right = (i + 1) * starBitmap_empty.getWidth() + starPadding * i;
                    canvas.drawBitmap(starBitmap_full, null, rect, null);
                }
            } else {//星星未被选中
                rect.top = getPaddingTop();
                rect.bottom = rect.top + starBitmap_empty.getHeight();
                rect.left = i * starBitmap_empty.getWidth() + i * starPadding;
                rect.right = (i + 1) * starBitmap_empty.getWidth() + starPadding * i;
                canvas.drawBitmap(starBitmap_empty, null, rect, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        int height = 0;
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Width is starCount star widths, plus one starPadding per gap, plus horizontal padding,
        // e.g. 5 stars of 50 px with 10 px gaps and no padding measure 290 px.
        for (int i = 0; i < starCount; i++) {
            width += getStarSize();
        }

        width += (starCount - 1) * starPadding;
        width += getPaddingLeft() + getPaddingRight();


        height = getStarSize();
        height += getPaddingTop() + getPaddingBottom();

        // Only EXACTLY uses the parent's size. AT_MOST and UNSPECIFIED both get the computed size,
        // even past an AT_MOST limit.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (selectable) {
                    float x = event.getX();
                    float y = event.getY();
                    // Taps outside the star area are dropped.
                    if (x < getPaddingLeft() || x > getWidth() || y < getPaddingTop() || y > getHeight())
                        return false;

                    // value counts slots of star plus gap from the left padding, and the next line
                    // rounds any fraction up. E.g. size 50, gap 10 and x 130 give 2.17 and rating
                    // 3, the star whose slot spans 120 to 170.
                    float value = (x - getPaddingLeft()) / (getStarSize() + starPadding);
                    int rating = (int) ((value * 10) % 10 != 0 ? value + 1 : value);
                    // A tap at the very left yields 0 and still selects one star. Past the last
                    // star the value is capped at starCount.
                    if (rating == 0) {
                        rating += 1;
                    } else if (rating > starCount) {
                        rating = starCount;
                    }
                    // setRating skips an unchanged value, but the listener is still told the
                    // tapped rating.
                    setRating(rating);
                    if (ratingListener != null) {
                        ratingListener.onRatingChanged(rating);
                    }
                    return true;
                }
                return false;
            // Claiming ACTION_DOWN makes the view receive the rest of the gesture, including
            // ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                return true;
        }

        return super.onTouchEvent(event);
    }

    public void setOnRatingListener(RatingListener listener) {
        this.ratingListener = listener;
    }

    /**
     * Values equal to the current one or outside 0..starCount are ignored. Only a redraw is
     * requested, since the measured size does not depend on rating.
     */
    public void setRating(float rating) {
        if (rating != this.rating) {
            if (rating < 0 || rating > starCount)
                return;
            this.rating = rating;
            invalidate();
        }
    }

    /**
     * Receives the whole-star rating chosen by a tap.
     */
    public interface RatingListener {
        public void onRatingChanged(int rating);
    }
}
