/*
 * Stand-in for the table view library's (com.aihook.tableview.lib) adapter base type: it gives
 * TableFixHeaders the table's size, each column's width and row's height in pixels, and each
 * cell's view. Row -1 is the header row and column -1 the fixed first column; row and column
 * count exclude them. notifyDataSetChanged makes the tables showing it build their cells again.
 */
package com.aihook.tableview.lib;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTableAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getRowCount();

    public abstract int getColumnCount();

    /**
     * The view of a cell; convertView is an earlier view of the same view type to fill again, or
     * null.
     */
    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    /**
     * The view type of a cell, from 0 to getViewTypeCount() - 1.
     */
    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
