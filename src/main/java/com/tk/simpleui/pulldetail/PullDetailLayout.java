/*
 * Stacks two scrollable pages vertically and moves between them by scrolling this container
 * itself, between 0 and the first page's height. onInterceptTouchEvent takes over a drag only at
 * the seam, where the first page is at its end or the second page is at its top. onTouchEvent then
 * moves the container, and on release it starts a Scroller animation toward one page.
 * computeScroll plays that animation frame by frame. lastY, currentPage and the VelocityTracker
 * carry state across these calls.
 */
package com.tk.simpleui.pulldetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

public class PullDetailLayout extends ViewGroup {

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Filled in onLayout from the first two children, so the layout needs two ViewGroup children,
     * and touch handling works only after the first layout pass.
     */
    private ViewGroup[] pages = new ViewGroup[2];

    public PullDetailLayout(Context context) {
        this(context,null);
    }

    public PullDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PullDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context,new AccelerateDecelerateInterpolator());
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * 判断是否滑到顶部
     */
    private boolean isAtTop(View view) {
        return view.getScrollY() <= 0;

    }

    /**
     * 判断是否滑到底部
     */
    private boolean isAtBottom(ViewGroup view) {
        // The first child's height minus the visible height is the farthest a scroll container can
        // go, e.g. content 1500 tall in a view 1000 tall is at its bottom from scrollY 500.
        return view.getScrollY()>=view.getChildAt(0).getHeight()-view.getMeasuredHeight();
    }

    private int currentPage = 0;//0 第一页 1 第二页
    /**
     * Finger Y of the last handled event. It is set on ACTION_DOWN in onInterceptTouchEvent and
     * after each move in onTouchEvent, which measures move deltas from it.
     */
    private float lastY;

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the animation has ended, which stops this
        // invalidate loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A layout attached again needs a tracker of its own; the old one went back to the pool.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            // lastY is not updated here, so the direction test compares against the point where
            // the gesture began.
            case MotionEvent.ACTION_MOVE:
                if (isAtBottom(pages[0])) {
                    if (ev.getY() - lastY < 0) {//处理直接上滑
                        return isAtTop(pages[1]) && getScrollY() < pages[0].getMeasuredHeight();//代表第2页已到顶部,即将滑动到第2页或第1页上升到第二页。
                    } else if (ev.getY() - lastY > 0) {
                        if (getScrollY() > 0) {
                            if (getScrollY() >= pages[0].getMeasuredHeight()) {//代表第2页开始滑动
                                return isAtTop(pages[1]);//代表第2页已到顶部,即将滑动到第1页
                            } else {//代表第1页开始从第2页滑动回来
                                return true;
                            }
                        }
                        return false;
                    }
                    break;
                }
                // While the first page still has content below, the drag stays with the children.
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int top = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children are placed one under another starting at y 0, so the second page begins at
            // the first page's measured height, which is the scroll distance between the pages.
            child.layout(getPaddingLeft(), top, r - l - getPaddingRight(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        pages[0] = (ViewGroup) getChildAt(0);
        pages[1] = (ViewGroup) getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets this layout's own measure specs, so a page usually takes the container's
        // full height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which scrolls toward the second page.
                int dy = (int) -(ev.getY() - lastY);
                // Clamps scrollY to 0 through the first page's height, e.g. at scrollY 100 a dy of
                // -150 scrolls by -100 and stops at 0.
                if (getScrollY() + dy <= 0) {//判断是否到了顶部
                    scrollBy(0, -getScrollY());
                } else if (getScrollY() + dy >= pages[0].getMeasuredHeight()) {//判断是否到了底部
                    scrollBy(0, pages[0].getMeasuredHeight() - getScrollY());
                } else {
                    scrollBy(0, dy);
                }
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // This is still true while a settle animation runs, and in that case the release
                // is ignored.
                if (!scroller.computeScrollOffset()) {
                    // Units are pixels per 500 ms, so 400 means 800 px/s. A fast fling switches page
                    // only toward the other page: up from page 0, down from page 1.
                    velocityTracker.computeCurrentVelocity(500);
                    float yv = velocityTracker.getYVelocity();
                    if (currentPage == 0) {
                        // With a first page 1000 px tall the switch comes at 250 px pulled, e.g.
                        // releasing at scrollY 300 animates the remaining 700 px to 1000.
                        if (getScrollY() >= pages[0].getMeasuredHeight() / 4 || -yv>=400) {
                            scroller.startScroll(0, getScrollY(), 0, pages[0].getMeasuredHeight()-getScrollY());
                            currentPage = 1;
                        } else { //第一页滑到第二页手动松手,直接弹性滑动到原位置
                            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                        }
                    } else {
                        // Integer math gives 1000/4*3 = 750, so on the second page a pull back of
                        // at least 250 px returns to the first page.
                        if (getScrollY() <= pages[0].getMeasuredHeight()/4*3 || yv>=400) { //第二页松手,滑回第一页
                            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                            currentPage = 0;
                        } else {
                            scroller.startScroll(0, getScrollY(), 0, pages[0].getMeasuredHeight() - getScrollY());
                        }
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }
}
