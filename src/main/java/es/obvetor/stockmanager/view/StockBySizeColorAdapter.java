/*
 * Turns an item's sizes, colours and stock per cell into the text grid that CustomTableDataAdapter
 * shows, then restyles each cell by its place. convert builds the header from the sizes and one
 * row per colour, then writes each stock into the cell at its colour and size. The base class
 * treats row 0 and column 0 of that grid as its fixed header and first column, so table row r and
 * column c read data.get(r + 1) at index c + 1.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.item.ItemColor;
import es.obvetor.stockmanager.domain.item.ItemSize;
import es.obvetor.stockmanager.domain.item.ItemSizesColors;
import es.obvetor.stockmanager.domain.item.ItemStockBySizeColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock grid of sizes (columns) by colours (rows); row and column of a cell are the colour and
 * size positions in the item's ItemSizesColors.
 */
public class StockBySizeColorAdapter extends CustomTableDataAdapter {

    private static ArrayList<ArrayList<String>> convert(List<ItemStockBySizeColor> items, ItemSizesColors sizesColors) {
        // Without sizes and colours the grid has no rows and no columns, and any stock list is
        // ignored.
        if (sizesColors == null)
            return emptyList();
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        List<ItemSize> sizes = sizesColors.getSizes();
        List<ItemColor> colors = sizesColors.getColors();
        data.add(ItemStockBySizeColor.getSizes(sizes));
        for (ItemColor color : colors) {
            data.add(ItemStockBySizeColor.getColorOrBarcode(color, sizes));
        }
        if (items != null) {
            for (ItemStockBySizeColor item : items) {
                // Both indexes are 1 based, the same positions as in data; 0 means the size or
                // colour is not in the grid and the stock is not shown.
                int column = ItemStockBySizeColor.indexOfSize(item.getSize(), sizes);
                int row = ItemStockBySizeColor.indexOfColor(item.getColor(), colors);
                // Example: stock for the second colour and the first size is written by
                // data.get(2).set(1, ...); getView(1, 0) later reads it back through data.get(1 +
                // 1) at index 0 + 1. Cells with no matching stock keep the text that
                // getColorOrBarcode gave them.
                if (row > 0 && column > 0)
                    data.get(row).set(column, item.getDisplayStock());
            }
        }
        return data;
    }

    public StockBySizeColorAdapter(Context context, List<ItemStockBySizeColor> items, ItemSizesColors sizesColors) {
        // super must be the first statement, so the grid cannot be kept in a local. convert
        // therefore runs a second time, from the same inputs, only to feed calculateWidths.
        super(context, convert(items, sizesColors), calculateWidths(convert(items, sizesColors)));
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View view = super.getView(row, column, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // Row labels in the fixed first column get black text; all other cells keep the TextView's
        // default colour.
        if (row > -1 && column == -1)
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
        // The header row, corner cell included, is centred. Stock cells align to the end and the
        // colour column aligns to the start.
        if (row == -1)
            ((LinearLayout) view).setGravity(Gravity.CENTER);
        else if (column > -1)
            ((LinearLayout) view).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        else
            ((LinearLayout) view).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        return view;
    }
}
