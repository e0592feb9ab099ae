package es.obvetor.stockmanager.view.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;

import java.io.IOException;

/**
 * Scroll listener that calls onLoadMore as the last visible item nears the end of the list, but
 * only while the item count is a whole multiple of sSelectInterval.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 0;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    private RecyclerView.LayoutManager mLayoutManager;

    // Intervalo RecyclerView a emplear
    public int sSelectInterval = 30;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager, int sInterval) throws WsResultErrorException, IOException, WsException {
        this.mLayoutManager = layoutManager;
        // visibleThreshold starts at 0, so scaling it by the span count leaves it at 0.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
        sSelectInterval = sInterval;
    }

    protected EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, int sInterval) throws WsResultErrorException, IOException, WsException {
        this.mLayoutManager = layoutManager;
        sSelectInterval = sInterval;
    }

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager, int sInterval) throws WsResultErrorException, IOException, WsException {
        this.mLayoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
        sSelectInterval = sInterval;
    }

    /**
     * Returns the largest position among the spans; an empty array gives 0.
     */
    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;

        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading) {
            // A load is taken as finished only when the item count grows; if a load adds nothing,
            // loading stays true and no further page is requested.
            if (totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && (lastVisibleItemPosition + visibleThreshold) >= (totalItemCount) - 1) {
            // A count that is not a multiple of the interval means the last page came back short,
            // so no more pages are requested. With an interval of 30, counts 30 and 60 load again,
            // but 45 does not. An interval of 0 would throw here.
            if (totalItemCount % sSelectInterval == 0) {
                currentPage++;
                onLoadMore(currentPage, totalItemCount, view);
            }
            // Set even when no page was requested, so a short final page stops all further
            // requests until resetState.
            loading = true;
        }
    }

    // Call this method whenever performing new searches
    public void resetState() {
        this.currentPage = 0;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
