/*
 * Horizontal pager that scrolls itself. Each child gets the layout's own measure specs and is
 * placed one width apart, so page i starts at x = i × width. Drags scroll the content directly; on
 * release, fling velocity or the nearest page picks a target for snapToScreen. snapToScreen starts
 * a Scroller animation, and computeScroll applies each step. mCurScreen is reapplied on every
 * layout pass.
 */
package com.norrotra.easybuycn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动翻页的布局，子视图横向排列，每页与布局同大
 */
public class MyScrollLayout extends ViewGroup {

    /**
     * 超过此速度（像素/秒）视为快速滑动，翻到上一页或下一页
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mCurScreen;
    private float mLastMotionX;
    private OnViewChangeListener mOnViewChangeListener;

    public MyScrollLayout(Context context) {
        this(context, null);
    }

    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Re-scrolling after layout keeps the current page in view when the size changes, e.g.
        // page 2 at width 1080 scrolls to 2160.
        scrollTo(mCurScreen * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                //页面跟随手指移动
                scrollBy((int) (mLastMotionX - x), 0);
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the unit of SNAP_VELOCITY. A rightward
                // fling goes back a page unless on the first; a leftward fling always asks for the
                // next. Otherwise the nearest page wins: at width 1080 and scrollX 600, (600 +
                // 540) / 1080 = 1.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    //停在离得最近的一页
                    snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * 滚动到第whichScreen页并通知监听者；从最后一页继续向后滑时通知getChildCount()
     */
    public void snapToScreen(int whichScreen) {
        // The first clamp lets a request reach childCount, and only the listener sees that value.
        // With 4 pages, a request for 5 becomes 4: the view rests on page 3 while the listener
        // receives 4.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount()));
        mCurScreen = Math.min(whichScreen, getChildCount() - 1);
        int delta = mCurScreen * getWidth() - getScrollX();
        // Duration equals the distance in pixels, so moving one 1080-px page takes 1080 ms, and
        // zero distance gives a zero-length scroll.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
        invalidate();
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.onViewChange(whichScreen);
        }
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation is done, which ends the postInvalidate loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    public interface OnViewChangeListener {
        void onViewChange(int view);
    }
}
