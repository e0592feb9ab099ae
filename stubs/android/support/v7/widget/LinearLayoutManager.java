/*
 * Stand-in for the Android support library's LinearLayoutManager (android.support.v7.widget):
 * tells the RecyclerView stand-in to show its items one after another, vertically or
 * horizontally. This stand-in always lays out from the start (reverseLayout is not honoured).
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Any value but VERTICAL lays out horizontally here; the real one throws
        // IllegalArgumentException for values other than HORIZONTAL and VERTICAL.
        mOrientation = orientation;
    }

    /**
     * The adapter position of the last item that shows at least in part, or
     * RecyclerView.NO_POSITION.
     */
    public int findLastVisibleItemPosition() {
        return lastVisiblePosition(-1);
    }
}
