/*
 * Stand-in for the swipe menu library's (com.tubb.smrv) SimpleSwipeSwitchListener: a
 * SwipeSwitchListener that does nothing, for subclasses that want only some of the calls.
 */
package com.tubb.smrv.listener;

import com.tubb.smrv.SwipeMenuLayout;

public class SimpleSwipeSwitchListener implements SwipeSwitchListener {
    @Override
    public void beginMenuClosed(SwipeMenuLayout swipeMenuLayout) {
    }

    @Override
    public void beginMenuOpened(SwipeMenuLayout swipeMenuLayout) {
    }

    @Override
    public void endMenuClosed(SwipeMenuLayout swipeMenuLayout) {
    }

    @Override
    public void endMenuOpened(SwipeMenuLayout swipeMenuLayout) {
    }
}
