/*
 * Extends the smrv swipe menu layout so callers can ask whether a swipe listener is attached and
 * whether either side menu is open.
 */
package es.obvetor.stockmanager.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class CustomSwipeHorizontalMenuLayout extends SwipeHorizontalMenuLayout {

    public CustomSwipeHorizontalMenuLayout(Context context) {
        super(context);
    }

    public CustomSwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean hasSwipeListener() {
        return mSwipeSwitchListener != null;
    }

    @Override
    public boolean isMenuOpen() {
        // A side counts only when its swiper exists and its menu width is above zero, so a
        // zero-width menu never reports open at the current getScrollX().
        return (mBeginSwiper != null && mBeginSwiper.getMenuWidth() > 0 && mBeginSwiper.isMenuOpen(getScrollX())) ||
                (mEndSwiper != null && mEndSwiper.getMenuWidth() > 0 && mEndSwiper.isMenuOpen(getScrollX()));
    }
}
