/*
 * A horizontal minus, count and plus stepper whose count stays between 0 and a maximum set from
 * XML or through setSum. A press steps once right away, and holding keeps stepping every 300 ms
 * through self-reposting Handler messages (1 for plus, 2 for minus) until the finger lifts or the
 * gesture is cancelled. Each increase also pulses the number with a short scale animation. The
 * count text gets a fixed width sized to the maximum, so the buttons do not shift as the digits
 * change.
 */
package com.tk.simpleui.shopcar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tk.simpleui.R;

public class KeepChangeLayout extends LinearLayout {

    private ImageView minusButton;
    private ImageView plusButton;
    private TextView sumText;
    /*最大的数量限制*/
    private int sum;
    /**
     * Current count; only increase and decrease change it, and each one refreshes sumText.
     */
    private int nowSum = 0;
    /**
     * Extra pixels, read from countExtraWidth, added to the measured width of the maximum's text.
     */
    private int extraWidth;

    private ScaleAnimation scaleAnimation;

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * view. Each handled message steps once and re-posts itself after 300 ms; holding plus for one
     * second steps at 0, 300, 600 and 900 ms, four steps in all.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                increase();
                sendEmptyMessageDelayed(1, 300);
            } else if (msg.what == 2) {
                decrease();
                sendEmptyMessageDelayed(2, 300);
            }
        }
    };

    public KeepChangeLayout(Context context) {
        this(context, null);
    }

    public KeepChangeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeepChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child views must exist before the attributes below are applied to them.
        initViews();
        //解析获取XML属性
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.KeepChangeLayout);
        minusButton.setImageDrawable(typedArray.getDrawable(R.styleable.KeepChangeLayout_minusImg));
        plusButton.setImageDrawable(typedArray.getDrawable(R.styleable.KeepChangeLayout_plusImg));
        sumText.setTextColor(typedArray.getColor(R.styleable.KeepChangeLayout_countTextColor, Color.BLACK));
        sumText.getPaint().setTextSize(typedArray.getDimensionPixelSize(R.styleable.KeepChangeLayout_countTextSize, 16));

        int buttonImgWidth = typedArray.getDimensionPixelOffset(R.styleable.KeepChangeLayout_buttonImgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT doubles as the "not set" marker; only an explicit size gives both buttons
        // square params of that size.
        if (buttonImgWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
            minusButton.setLayoutParams(new LayoutParams(buttonImgWidth, buttonImgWidth));
            plusButton.setLayoutParams(new LayoutParams(buttonImgWidth, buttonImgWidth));
        }
        sum = typedArray.getInt(R.styleable.KeepChangeLayout_countSum, 99);
        extraWidth = typedArray.getDimensionPixelOffset(R.styleable.KeepChangeLayout_countExtraWidth, 0);
        // Must come after extraWidth is read, because setSum sizes the count text with it.
        setSum(sum);
        //不要忘记使用完成后需要调用recycle()方法
        typedArray.recycle();
    }

    private void bindTouchListeners() {
        minusButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Returning true on DOWN keeps UP and CANCEL coming to this listener, and removing
                // message 2 there ends the repeat loop.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        decrease();
                        mHandler.sendEmptyMessageDelayed(2, 300);
                        result = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeMessages(2);
                        break;
                }
                return result;
            }
        });

        plusButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        increase();
                        mHandler.sendEmptyMessageDelayed(1, 300);
                        result = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeMessages(1);
                        break;
                }
                return result;
            }
        });
    }

    private void increase() {
        // Steps stop without notice at the maximum, and no pulse plays when the count is already
        // full.
        if(nowSum < sum){
            nowSum++;
            sumText.setText(Integer.toString(nowSum));
            playScaleAnimation();
        }
    }

    private void decrease() {
        if(nowSum > 0){
            nowSum--;
            sumText.setText(Integer.toString(nowSum));
        }
    }

    private void playScaleAnimation() {
        // Clearing first lets a held button restart the pulse from full size on every step.
        sumText.clearAnimation();
        sumText.startAnimation(scaleAnimation);
    }

    private void initViews() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Grows the text to 1.4 times its size around its own center over 250 ms; without
        // fill-after, it snaps back to normal size at the end.
        scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(250);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        minusButton = new ImageView(getContext());
        plusButton = new ImageView(getContext());
        sumText = new TextView(getContext());
        sumText.setGravity(Gravity.CENTER);
        sumText.setText("0");
        addView(minusButton);
        addView(sumText);
        addView(plusButton);
        bindTouchListeners();
    }

    public int getNowSum() {
        return nowSum;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sumText != null) {
            sumText.clearAnimation();
        }
        // Removing every message stops a repeat loop whose UP never arrived.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setSum(int sum) {
        this.sum = sum;
        // The width fits the text of the maximum itself, e.g. "99" for the default of 99, plus
        // extraWidth; smaller counts are centered inside it.
        float widthFloat = sumText.getPaint().measureText(Integer.toString(this.sum));
        sumText.setLayoutParams(new LayoutParams(Math.round(widthFloat + extraWidth), LayoutParams.WRAP_CONTENT));
    }
}
