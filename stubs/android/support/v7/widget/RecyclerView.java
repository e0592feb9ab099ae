/*
 * Stand-in for the Android support library's RecyclerView (android.support.v7.widget): a scrolling
 * ViewGroup that creates and binds one view per adapter item through its Adapter, keeps every view
 * (no recycling), and places them as its LayoutManager says: a list (LinearLayoutManager), a grid
 * (GridLayoutManager) or a staggered grid (StaggeredGridLayoutManager). Adapter changes reach it
 * through an AdapterDataObserver: a full change and inserted, removed or moved items are applied at
 * once; items changed in place are bound again at the next layout pass, as the real one does (a
 * data binding that asks for its own rebind must have finished first). Scroll listeners hear every
 * scroll and every change of the range of visible items.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final int VERTICAL = 1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    /** One holder per adapter position, in position order; their views are the children. */
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final AdapterDataObserver mObserver = new RecyclerViewDataObserver();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private boolean mComputingLayout;
    /** A change that arrived while views were being bound; applied as a full rebind afterwards. */
    private boolean mPendingFullUpdate;
    /** Holders whose items changed in place, with the payloads to bind (null: bind fully). */
    private final Map<ViewHolder, List<Object>> mPendingChanges = new LinkedHashMap<>();
    private int mPendingScrollPosition = NO_POSITION;
    private int mContentLength;
    private int mFirstVisible = NO_POSITION;
    private int mLastVisible = NO_POSITION;

    private final int mTouchSlop;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        removeAllHolders();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        fullUpdate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        removeAllHolders();
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView");
            }
            layout.mRecyclerView = this;
        }
        fullUpdate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /**
     * True while this view creates, binds or places its item views.
     */
    public boolean isComputingLayout() {
        return mComputingLayout;
    }

    /**
     * The adapter position of an item view of this list, or NO_POSITION.
     */
    public int getChildAdapterPosition(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        ViewHolder holder = holderOf(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    /**
     * Scrolls so that the item at this position starts at the top (left) edge, as far as the
     * content allows.
     */
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
            applyPendingScroll();
        } else {
            requestLayout();
        }
    }

    // ---------------------------------------------------------------- items

    private void removeAllHolders() {
        for (ViewHolder holder : mHolders) {
            holder.mOwner = null;
        }
        mHolders.clear();
        mPendingChanges.clear();
        removeAllViews();
    }

    private boolean canShowItems() {
        return mAdapter != null && mLayout != null;
    }

    /**
     * Brings the views in line with the whole adapter: holders of the same view type are bound
     * again at their position, others are made anew, surplus ones go.
     */
    private void fullUpdate() {
        // The real RecyclerView throws IllegalStateException when an adapter announces a change
        // while it is computing a layout. This one notes the change and runs a full update once
        // the current binding ends. The insert, remove and move handlers below fall back to this
        // path in the same case.
        if (mComputingLayout) {
            mPendingFullUpdate = true;
            return;
        }
        if (!canShowItems()) {
            removeAllHolders();
            requestLayout();
            return;
        }
        mComputingLayout = true;
        mPendingChanges.clear();
        try {
            int count = mAdapter.getItemCount();
            while (mHolders.size() > count) {
                removeHolder(mHolders.size() - 1);
            }
            for (int position = 0; position < count; position++) {
                int type = mAdapter.getItemViewType(position);
                if (position < mHolders.size() && mHolders.get(position).mItemViewType == type) {
                    bind(mHolders.get(position), position, Collections.emptyList());
                } else {
                    if (position < mHolders.size()) {
                        removeHolder(position);
                    }
                    addHolder(position);
                }
            }
        } finally {
            finishBinding();
        }
    }

    /**
     * Notes the changed items; they are bound again at the next layout pass.
     */
    private void itemsChanged(int positionStart, int itemCount, Object payload) {
        if (!canShowItems()) {
            return;
        }
        for (int position = positionStart; position < positionStart + itemCount && position < mHolders.size(); position++) {
            ViewHolder holder = mHolders.get(position);
            List<Object> payloads = mPendingChanges.get(holder);
            if (!mPendingChanges.containsKey(holder)) {
                payloads = payload == null ? null : new ArrayList<>();
                mPendingChanges.put(holder, payloads);
            } else if (payload == null) {
                mPendingChanges.put(holder, null);
            }
            if (payloads != null && payload != null) {
                payloads.add(payload);
            }
        }
        requestLayout();
    }

    /**
     * Binds the changed items; from onMeasure, their views are measured right after, from
     * onLayout another layout pass is asked for.
     */
    private void applyPendingChanges(boolean relayout) {
        if (mPendingChanges.isEmpty() || mComputingLayout || !canShowItems()) {
            return;
        }
        mComputingLayout = true;
        try {
            List<Map.Entry<ViewHolder, List<Object>>> changes = new ArrayList<>(mPendingChanges.entrySet());
            mPendingChanges.clear();
            for (Map.Entry<ViewHolder, List<Object>> change : changes) {
                ViewHolder holder = change.getKey();
                int position = holder.getAdapterPosition();
                if (position == NO_POSITION) {
                    continue;
                }
                if (holder.mItemViewType == mAdapter.getItemViewType(position)) {
                    List<Object> payloads = change.getValue();
                    bind(holder, position, payloads == null ? Collections.emptyList() : payloads);
                } else {
                    removeHolder(position);
                    addHolder(position);
                }
            }
        } finally {
            mComputingLayout = false;
            if (relayout) {
                requestLayout();
            }
            if (mPendingFullUpdate) {
                mPendingFullUpdate = false;
                fullUpdate();
            }
        }
    }

    private void itemsInserted(int positionStart, int itemCount) {
        if (mComputingLayout || !canShowItems() || positionStart > mHolders.size()) {
            fullUpdate();
            return;
        }
        mComputingLayout = true;
        try {
            for (int i = 0; i < itemCount; i++) {
                addHolder(positionStart + i);
            }
        } finally {
            finishBinding();
        }
    }

    private void itemsRemoved(int positionStart, int itemCount) {
        if (mComputingLayout || !canShowItems()) {
            fullUpdate();
            return;
        }
        for (int i = 0; i < itemCount && positionStart < mHolders.size(); i++) {
            removeHolder(positionStart);
        }
        requestLayout();
    }

    private void itemsMoved(int fromPosition, int toPosition, int itemCount) {
        if (mComputingLayout || !canShowItems()) {
            fullUpdate();
            return;
        }
        // The support library accepts a move of only one item and throws IllegalArgumentException
        // for more. Here a block of itemCount items is moved one holder at a time, and any end
        // outside the current holders turns into a full update.
        for (int i = 0; i < itemCount; i++) {
            int from = fromPosition > toPosition ? fromPosition + i : fromPosition;
            int to = fromPosition > toPosition ? toPosition + i : toPosition + itemCount - 1;
            if (from >= mHolders.size() || to >= mHolders.size()) {
                fullUpdate();
                return;
            }
            ViewHolder holder = mHolders.remove(from);
            mHolders.add(to, holder);
            removeViewAt(from);
            addView(holder.itemView, to);
        }
        requestLayout();
    }

    private void addHolder(int position) {
        ViewHolder holder = mAdapter.createViewHolder(this, mAdapter.getItemViewType(position));
        holder.mOwner = this;
        mHolders.add(position, holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        LayoutParams lp;
        if (params == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        } else if (params instanceof LayoutParams) {
            lp = (LayoutParams) params;
        } else {
            lp = (LayoutParams) generateLayoutParams(params);
        }
        lp.mViewHolder = holder;
        addView(holder.itemView, position, lp);
        bind(holder, position, Collections.emptyList());
    }

    private void removeHolder(int position) {
        ViewHolder holder = mHolders.remove(position);
        mPendingChanges.remove(holder);
        holder.mOwner = null;
        removeView(holder.itemView);
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position, List<Object> payloads) {
        mAdapter.onBindViewHolder(holder, position, payloads);
    }

    private void finishBinding() {
        mComputingLayout = false;
        requestLayout();
        invalidate();
        if (mPendingFullUpdate) {
            mPendingFullUpdate = false;
            fullUpdate();
        }
    }

    static ViewHolder holderOf(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof LayoutParams ? ((LayoutParams) params).mViewHolder : null;
    }

    int holderPosition(ViewHolder holder) {
        return mHolders.indexOf(holder);
    }

    int getItemCountForLayout() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As in the real one, a layout pass lays out as many items as the adapter has now, even
        // when items were added before the first layout without a notify.
        if (canShowItems() && !mComputingLayout && mHolders.size() != mAdapter.getItemCount()) {
            fullUpdate();
        }
        applyPendingChanges(false);
        boolean vertical = mLayout == null || mLayout.mOrientation == VERTICAL;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int crossSize = vertical
                ? MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                : MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int crossMode = vertical ? widthMode : heightMode;
        int spans = mLayout == null ? 1 : mLayout.mSpanCount;
        int cell = crossMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, crossSize / spans);
        int cellMode = crossMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, cellMode);
            int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (vertical) {
                child.measure(getChildMeasureSpec(cellSpec, lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(mainSpec, lp.topMargin + lp.bottomMargin, lp.height));
                widest = Math.max(widest, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            } else {
                child.measure(getChildMeasureSpec(mainSpec, lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(cellSpec, lp.topMargin + lp.bottomMargin, lp.height));
                widest = Math.max(widest, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        mContentLength = placeChildren(false);
        int contentWidth;
        int contentHeight;
        if (vertical) {
            contentWidth = widest * spans + getPaddingLeft() + getPaddingRight();
            contentHeight = mContentLength + getPaddingTop() + getPaddingBottom();
        } else {
            contentWidth = mContentLength + getPaddingLeft() + getPaddingRight();
            contentHeight = widest * spans + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(Math.max(contentWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        applyPendingChanges(true);
        boolean wasComputing = mComputingLayout;
        mComputingLayout = true;
        try {
            mContentLength = placeChildren(true);
        } finally {
            mComputingLayout = wasComputing;
        }
        if (mPendingFullUpdate && !mComputingLayout) {
            mPendingFullUpdate = false;
            fullUpdate();
        }
        if (mPendingScrollPosition != NO_POSITION) {
            applyPendingScroll();
        } else {
            scrollTo(getScrollX(), getScrollY());
        }
        dispatchIfVisibleRangeChanged();
    }

    /**
     * Walks the items in order as the layout manager arranges them and returns the length of the
     * content along the scrolling direction; with layout set, also places each child.
     */
    private int placeChildren(boolean layout) {
        if (mLayout == null) {
            return 0;
        }
        boolean vertical = mLayout.mOrientation == VERTICAL;
        int spans = mLayout.mSpanCount;
        int crossSize = vertical
                ? getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                : getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int cell = Math.max(0, crossSize / spans);
        int[] spanEnds = new int[spans];
        int rowStart = 0;
        int rowEnd = 0;
        int[] childSpans = new int[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int span;
            int start;
            if (mLayout.mStaggered) {
                span = 0;
                for (int s = 1; s < spans; s++) {
                    if (spanEnds[s] < spanEnds[span]) {
                        span = s;
                    }
                }
                start = spanEnds[span];
            } else {
                span = i % spans;
                if (span == 0) {
                    rowStart = rowEnd;
                }
                start = rowStart;
            }
            childSpans[i] = span;
            int length = 0;
            if (child.getVisibility() != GONE) {
                length = vertical
                        ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                        : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            spanEnds[span] = start + length;
            rowEnd = Math.max(rowEnd, start + length);
            if (layout && child.getVisibility() != GONE) {
                int left;
                int top;
                if (vertical) {
                    left = getPaddingLeft() + span * cell + lp.leftMargin;
                    top = getPaddingTop() + start + lp.topMargin;
                } else {
                    left = getPaddingLeft() + start + lp.leftMargin;
                    top = getPaddingTop() + span * cell + lp.topMargin;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        int content = 0;
        for (int end : spanEnds) {
            content = Math.max(content, end);
        }
        content = Math.max(content, rowEnd);
        if (layout) {
            mLayout.mChildSpans = childSpans;
        }
        return content;
    }

    // ---------------------------------------------------------------- scrolling

    private boolean isVerticalLayout() {
        return mLayout == null || mLayout.mOrientation == VERTICAL;
    }

    private int maxScroll() {
        int viewport = isVerticalLayout()
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, mContentLength - viewport);
    }

    private void applyPendingScroll() {
        int position = mPendingScrollPosition;
        mPendingScrollPosition = NO_POSITION;
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        View child = mHolders.get(position).itemView;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (isVerticalLayout()) {
            scrollTo(getScrollX(), child.getTop() - lp.topMargin - getPaddingTop());
        } else {
            scrollTo(child.getLeft() - lp.leftMargin - getPaddingLeft(), getScrollY());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (isVerticalLayout()) {
            super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
        } else {
            super.scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (!isVerticalLayout()) {
            return false;
        }
        return direction < 0 ? getScrollY() > 0 : getScrollY() < maxScroll();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (isVerticalLayout()) {
            return false;
        }
        return direction < 0 ? getScrollX() > 0 : getScrollX() < maxScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        computeVisibleRange();
        dispatchOnScrolled(l - oldl, t - oldt);
    }

    private void dispatchIfVisibleRangeChanged() {
        int first = mFirstVisible;
        int last = mLastVisible;
        computeVisibleRange();
        if (first != mFirstVisible || last != mLastVisible) {
            dispatchOnScrolled(0, 0);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private void computeVisibleRange() {
        mFirstVisible = NO_POSITION;
        mLastVisible = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            if (isChildVisible(getChildAt(i))) {
                if (mFirstVisible == NO_POSITION) {
                    mFirstVisible = i;
                }
                mLastVisible = i;
            }
        }
    }

    /**
     * Whether any part of the child shows inside the padded viewport.
     */
    boolean isChildVisible(View child) {
        if (child.getVisibility() != VISIBLE || child.getWidth() == 0 && child.getHeight() == 0) {
            return false;
        }
        int left = getScrollX() + getPaddingLeft();
        int top = getScrollY() + getPaddingTop();
        int right = getScrollX() + getWidth() - getPaddingRight();
        int bottom = getScrollY() + getHeight() - getPaddingBottom();
        return child.getRight() > left && child.getLeft() < right
                && child.getBottom() > top && child.getTop() < bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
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
                mDownY = mLastY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    scrollBy((int) (mLastX - ev.getX()), (int) (mLastY - ev.getY()));
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                }
                return true;
            // No fling follows: lifting the finger stops the scroll at once, where the real
            // RecyclerView keeps scrolling with the release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        return isVerticalLayout() ? dy > mTouchSlop && dy > dx : dx > mTouchSlop && dx > dy;
    }

    // ---------------------------------------------------------------- layout params

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return isVerticalLayout()
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Layout parameters of the item views: margins, and the holder of the view.
     */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---------------------------------------------------------------- nested types

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            fullUpdate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            itemsChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            itemsInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            itemsRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            itemsMoved(fromPosition, toPosition, itemCount);
        }
    }

    /**
     * Hears the changes an adapter announces.
     */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /**
     * Makes a view holder per item and binds an item's data into it.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public Adapter() {
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * Binds with the payloads of partial changes; by default binds the whole item.
         */
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Says whether items keep their ids. This stand-in binds every view again on a full
         * change and keeps no view apart from its position, so it needs no ids.
         */
        public void setHasStableIds(boolean hasStableIds) {
            // The flag itself is dropped; unlike the real Adapter, this one has no hasStableIds or
            // getItemId.
            if (!mObservers.isEmpty()) {
                throw new IllegalStateException("Cannot change whether this adapter has "
                        + "stable IDs while the adapter has registered observers.");
            }
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        private void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    /**
     * Holds the view of one item.
     */
    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * The item's position in the adapter, or NO_POSITION when the view is not shown.
         */
        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mOwner.holderPosition(this);
        }
    }

    /**
     * Arranges the item views; the subclasses say how (orientation, spans, staggering).
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mOrientation = VERTICAL;
        int mSpanCount = 1;
        boolean mStaggered;
        /** The span of each child at the last layout. */
        int[] mChildSpans = new int[0];

        /**
         * The number of items of the adapter of the RecyclerView this manager is set on.
         */
        public int getItemCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getItemCountForLayout();
        }

        /**
         * The position of the last item that shows at least in part, or NO_POSITION.
         */
        int lastVisiblePosition(int span) {
            if (mRecyclerView == null) {
                return NO_POSITION;
            }
            int last = NO_POSITION;
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                if ((span < 0 || i < mChildSpans.length && mChildSpans[i] == span)
                        && mRecyclerView.isChildVisible(child)) {
                    ViewHolder holder = holderOf(child);
                    if (holder != null) {
                        last = Math.max(last, holder.getAdapterPosition());
                    }
                }
            }
            return last;
        }
    }

    /**
     * Hears the list scroll; onScrolled also comes with (0, 0) when the range of visible items
     * changes after a layout.
     */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
