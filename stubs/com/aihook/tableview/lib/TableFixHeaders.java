/*
 * Stand-in for the table view library's (com.aihook.tableview.lib) TableFixHeaders: a ViewGroup
 * showing its adapter's table with the header row fixed at the top and the first column fixed at
 * the left, while the body scrolls under them in both directions. A tap on a cell is reported
 * with the cell's row and column (-1 for the header row / first column). Every cell has a view
 * (no recycling while scrolling); when the adapter changes, the cells are built again, handing
 * the old views of the same type back to the adapter.
 */
package com.aihook.tableview.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TableFixHeaders extends ViewGroup {

    public interface OnCellClickListener {
        void onItemClick(View v, int row, int column);
    }

    private static class Cell {
        final View view;
        final int row;
        final int column;
        final int type;

        Cell(View view, int row, int column, int type) {
            this.view = view;
            this.row = row;
            this.column = column;
            this.type = type;
        }
    }

    private BaseTableAdapter mAdapter;
    private OnCellClickListener mOnCellClickListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildCells();
        }

        @Override
        public void onInvalidated() {
            buildCells();
        }
    };
    /** Cells in drawing order: body, header row, first column, corner. */
    private final List<Cell> mCells = new ArrayList<>();
    /** Left edge of each column (index column + 1) and top edge of each row (index row + 1). */
    private int[] mColumnLefts = new int[1];
    private int[] mRowTops = new int[1];
    private int mScrollX;
    private int mScrollY;

    private final int mTouchSlop;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseTableAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mScrollX = 0;
        mScrollY = 0;
        buildCells();
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        mOnCellClickListener = listener;
    }

    private void buildCells() {
        List<List<View>> spare = new ArrayList<>();
        for (Cell cell : mCells) {
            while (spare.size() <= cell.type) {
                spare.add(new ArrayList<View>());
            }
            spare.get(cell.type).add(cell.view);
        }
        mCells.clear();
        removeAllViewsInLayout();
        if (mAdapter != null) {
            int rows = mAdapter.getRowCount();
            int columns = mAdapter.getColumnCount();
            mColumnLefts = new int[columns + 2];
            for (int column = -1; column < columns; column++) {
                mColumnLefts[column + 2] = mColumnLefts[column + 1] + mAdapter.getWidth(column);
            }
            mRowTops = new int[rows + 2];
            for (int row = -1; row < rows; row++) {
                mRowTops[row + 2] = mRowTops[row + 1] + mAdapter.getHeight(row);
            }
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    addCell(row, column, spare);
                }
            }
            for (int column = 0; column < columns; column++) {
                addCell(-1, column, spare);
            }
            for (int row = 0; row < rows; row++) {
                addCell(row, -1, spare);
            }
            addCell(-1, -1, spare);
        } else {
            mColumnLefts = new int[1];
            mRowTops = new int[1];
        }
        if (isLaidOut()) {
            // The new cells get their places at once, so a tap that rebuilt the table still
            // finds the cell under it.
            placeCells();
        }
        requestLayout();
        invalidate();
    }

    private void addCell(int row, int column, List<List<View>> spare) {
        int type = mAdapter.getItemViewType(row, column);
        View convertView = null;
        if (type < spare.size() && !spare.get(type).isEmpty()) {
            convertView = spare.get(type).remove(0);
        }
        View view = mAdapter.getView(row, column, convertView, this);
        mCells.add(new Cell(view, row, column, type));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        addViewInLayout(view, -1, params, true);
        view.measure(MeasureSpec.makeMeasureSpec(mAdapter.getWidth(column), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mAdapter.getHeight(row), MeasureSpec.EXACTLY));
    }

    private int tableWidth() {
        return mColumnLefts[mColumnLefts.length - 1];
    }

    private int tableHeight() {
        return mRowTops[mRowTops.length - 1];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (Cell cell : mCells) {
            cell.view.measure(
                    MeasureSpec.makeMeasureSpec(mAdapter.getWidth(cell.column), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mAdapter.getHeight(cell.row), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(
                resolveSize(tableWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(tableHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mScrollX = clamp(mScrollX, tableWidth() - (r - l - getPaddingLeft() - getPaddingRight()));
        mScrollY = clamp(mScrollY, tableHeight() - (b - t - getPaddingTop() - getPaddingBottom()));
        placeCells();
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /**
     * Places each cell at its table position; body cells move with both scroll offsets, the
     * header row only sideways, the first column only up and down, the corner not at all.
     */
    private void placeCells() {
        for (Cell cell : mCells) {
            int left = getPaddingLeft() + mColumnLefts[cell.column + 1] - (cell.column >= 0 ? mScrollX : 0);
            int top = getPaddingTop() + mRowTops[cell.row + 1] - (cell.row >= 0 ? mScrollY : 0);
            cell.view.layout(left, top, left + cell.view.getMeasuredWidth(), top + cell.view.getMeasuredHeight());
        }
    }

    private void scrollTableBy(int dx, int dy) {
        int x = clamp(mScrollX + dx, tableWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        int y = clamp(mScrollY + dy, tableHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        if (x != mScrollX || y != mScrollY) {
            mScrollX = x;
            mScrollY = y;
            placeCells();
            invalidate();
        }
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
                startDragIfMoved(ev);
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
                startDragIfMoved(ev);
                if (mDragging) {
                    scrollTableBy((int) (mLastX - ev.getX()), (int) (mLastY - ev.getY()));
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    clickCellAt((int) ev.getX(), (int) ev.getY());
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfMoved(MotionEvent ev) {
        if (!mDragging && (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
            mDragging = true;
            mLastX = ev.getX();
            mLastY = ev.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Reports the topmost cell under the point to the cell click listener.
     */
    private void clickCellAt(int x, int y) {
        for (int i = mCells.size() - 1; i >= 0; i--) {
            Cell cell = mCells.get(i);
            View view = cell.view;
            if (x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom()) {
                if (mOnCellClickListener != null) {
                    mOnCellClickListener.onItemClick(view, cell.row, cell.column);
                }
                return;
            }
        }
    }
}
