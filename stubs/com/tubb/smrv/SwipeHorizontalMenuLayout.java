/*
 * Stand-in for the swipe menu library's (com.tubb.smrv) SwipeHorizontalMenuLayout: a row whose
 * children with the ids smContentView, smMenuViewLeft and smMenuViewRight (ids of package
 * com.tubb.smrv, declared by the app's resources) are its content, its begin menu (laid out just
 * left of the row) and its end menu (just right of it). Dragging the row sideways shows a menu;
 * on release the menu opens fully when more than half of it shows, else the row closes.
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeHorizontalMenuLayout extends SwipeMenuLayout {

    private static final int STATE_CLOSED = 0;
    private static final int STATE_BEGIN_OPEN = 1;
    private static final int STATE_END_OPEN = 2;

    private View mContentView;
    private int mState = STATE_CLOSED;
    private int mTouchSlop;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public SwipeHorizontalMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = findViewById(R.id.smContentView);
        if (mContentView == null) {
            throw new IllegalArgumentException("SwipeHorizontalMenuLayout needs a child with id smContentView");
        }
        View beginMenu = findViewById(R.id.smMenuViewLeft);
        View endMenu = findViewById(R.id.smMenuViewRight);
        mBeginSwiper = beginMenu == null ? null : new Swiper(Swiper.BEGIN, beginMenu);
        mEndSwiper = endMenu == null ? null : new Swiper(Swiper.END, endMenu);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        if (mContentView != null) {
            mContentView.layout(childLeft, childTop, childLeft + mContentView.getMeasuredWidth(),
                    childTop + mContentView.getMeasuredHeight());
        }
        if (mBeginSwiper != null) {
            View menu = mBeginSwiper.getMenuView();
            menu.layout(childLeft - menu.getMeasuredWidth(), childTop, childLeft,
                    childTop + menu.getMeasuredHeight());
        }
        if (mEndSwiper != null) {
            View menu = mEndSwiper.getMenuView();
            int menuLeft = right - left - getPaddingRight();
            menu.layout(menuLeft, childTop, menuLeft + menu.getMeasuredWidth(),
                    childTop + menu.getMeasuredHeight());
        }
    }

    /**
     * Whether the begin or the end menu shows fully.
     */
    public boolean isMenuOpen() {
        int scrollX = getScrollX();
        return (mBeginSwiper != null && mBeginSwiper.isMenuOpen(scrollX))
                || (mEndSwiper != null && mEndSwiper.isMenuOpen(scrollX));
    }

    /**
     * Closes the open menu at once (this stand-in does not animate).
     */
    @Override
    public void smoothCloseMenu() {
        scrollTo(0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int state = mState;
        if (mBeginSwiper != null && mBeginSwiper.isMenuOpen(l)) {
            state = STATE_BEGIN_OPEN;
        } else if (mEndSwiper != null && mEndSwiper.isMenuOpen(l)) {
            state = STATE_END_OPEN;
        } else if (l == 0) {
            state = STATE_CLOSED;
        }
        if (state == mState) {
            return;
        }
        int oldState = mState;
        mState = state;
        if (mSwipeSwitchListener != null) {
            if (oldState == STATE_BEGIN_OPEN) {
                mSwipeSwitchListener.beginMenuClosed(this);
            } else if (oldState == STATE_END_OPEN) {
                mSwipeSwitchListener.endMenuClosed(this);
            }
            if (state == STATE_BEGIN_OPEN) {
                mSwipeSwitchListener.beginMenuOpened(this);
            } else if (state == STATE_END_OPEN) {
                mSwipeSwitchListener.endMenuOpened(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                if (mDragging) {
                    scrollTo(clampScroll(getScrollX() + (int) (mLastX - ev.getX())), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    settle();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (!mDragging && dx > mTouchSlop && dx > dy && (mBeginSwiper != null || mEndSwiper != null)) {
            mDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private int clampScroll(int scrollX) {
        int min = mBeginSwiper == null ? 0 : mBeginSwiper.getOpenScroll();
        int max = mEndSwiper == null ? 0 : mEndSwiper.getOpenScroll();
        return Math.max(min, Math.min(max, scrollX));
    }

    /**
     * After a drag: opens the menu that shows by more than half, else closes.
     */
    private void settle() {
        // This stub decides only by where the row rests and jumps there at once; the library also
        // opens or closes the menu after a fast fling, by the fling's direction, and slides the
        // row there.
        int scrollX = getScrollX();
        if (mBeginSwiper != null && scrollX < 0 && -scrollX * 2 > mBeginSwiper.getMenuWidth()) {
            scrollTo(mBeginSwiper.getOpenScroll(), 0);
        } else if (mEndSwiper != null && scrollX > 0 && scrollX * 2 > mEndSwiper.getMenuWidth()) {
            scrollTo(mEndSwiper.getOpenScroll(), 0);
        } else {
            scrollTo(0, 0);
        }
    }
}
