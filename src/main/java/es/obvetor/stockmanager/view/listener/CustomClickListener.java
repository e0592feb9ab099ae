package es.obvetor.stockmanager.view.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second tap arriving within half a second of the first, so a
 * double tap does not open the same dialog twice.
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 500;

    private long mLastClickTime = -MIN_CLICK_INTERVAL_MS;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        mLastClickTime = now;
        performClick(view);
    }

    public abstract void performClick(View view);
}
