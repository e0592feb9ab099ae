/*
 * Stand-in for the swipe menu library's (com.tubb.smrv) SwipeMenuLayout: a FrameLayout holding a
 * row's content and its menus. Opening a menu scrolls the layout by the menu's width; the swipe
 * listener hears each menu open fully and close fully.
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tubb.smrv.listener.SwipeSwitchListener;

public abstract class SwipeMenuLayout extends FrameLayout {

    protected SwipeSwitchListener mSwipeSwitchListener;
    /** The begin (left) menu, or null when the row has none. */
    protected Swiper mBeginSwiper;
    /** The end (right) menu, or null when the row has none. */
    protected Swiper mEndSwiper;

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwipeListener(SwipeSwitchListener swipeSwitchListener) {
        mSwipeSwitchListener = swipeSwitchListener;
    }

    /**
     * Closes whichever menu is open.
     */
    public abstract void smoothCloseMenu();

    /**
     * One side's menu view, and when it counts as open for a scroll offset of the layout.
     */
    public static class Swiper {
        public static final int BEGIN = 1;
        public static final int END = -1;

        private final int mDirection;
        private final View mMenuView;

        public Swiper(int direction, View menuView) {
            mDirection = direction;
            mMenuView = menuView;
        }

        public View getMenuView() {
            return mMenuView;
        }

        public int getMenuWidth() {
            return mMenuView.getWidth();
        }

        /**
         * The horizontal scroll offset at which this menu shows fully: negative for the begin
         * menu, positive for the end menu.
         */
        public int getOpenScroll() {
            return -mDirection * getMenuWidth();
        }

        /**
         * Open when the layout is scrolled by at least the menu's (non-zero) width towards it.
         */
        public boolean isMenuOpen(int scrollX) {
            int openScroll = getOpenScroll();
            return openScroll != 0 && (mDirection == BEGIN ? scrollX <= openScroll : scrollX >= openScroll);
        }
    }
}
