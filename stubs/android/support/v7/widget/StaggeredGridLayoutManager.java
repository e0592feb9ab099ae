/*
 * Stand-in for the Android support library's StaggeredGridLayoutManager
 * (android.support.v7.widget): tells the RecyclerView stand-in to put each item at the end of its
 * shortest span, so spans of items of different sizes stay packed.
 */
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        mOrientation = orientation;
        mStaggered = true;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    /**
     * For each span, the adapter position of its last item that shows at least in part (or
     * RecyclerView.NO_POSITION), written into the given array or a new one when it is null.
     */
    public int[] findLastVisibleItemPositions(int[] into) {
        if (into == null) {
            into = new int[mSpanCount];
        } else if (into.length < mSpanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. Expected:"
                    + mSpanCount + ", array size:" + into.length);
        }
        for (int span = 0; span < mSpanCount; span++) {
            into[span] = lastVisiblePosition(span);
        }
        return into;
    }
}
