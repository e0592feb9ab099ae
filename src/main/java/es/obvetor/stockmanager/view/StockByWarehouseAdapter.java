/*
 * Builds one text row per warehouse under a header made from the stock labels, and lets
 * CustomTableDataAdapter size and show it. The header's length sets the column count, and getView
 * aligns each cell by its column.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.item.ItemLabelStock;
import es.obvetor.stockmanager.domain.item.ItemStockByWarehouse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock table with one row per warehouse: one column per stock label, then the location.
 */
public class StockByWarehouseAdapter extends CustomTableDataAdapter {

    private static ArrayList<ArrayList<String>> convert(List<ItemStockByWarehouse> items, List<ItemLabelStock> labels) {
        // With no labels the table is empty. With null items the header is kept but there are no
        // rows.
        if (labels == null)
            return emptyList();
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        data.add(ItemStockByWarehouse.getHeader(labels));
        if (items != null) {
            for (ItemStockByWarehouse item : items) {
                data.add(item.getRow());
            }
        }
        return data;
    }

    public StockByWarehouseAdapter(Context context, List<ItemStockByWarehouse> items, List<ItemLabelStock> labels) {
        // convert runs twice because super must be the first statement; only the first list is
        // kept as the data, and the second is only measured.
        super(context, convert(items, labels), calculateWidths(convert(items, labels)));
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View view = super.getView(row, column, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // Warehouse names in the fixed first column get black text.
        if (row > -1 && column == -1)
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
        // Example: a header of five texts gives getColumnCount() 4, so columns 0 to 2 align to the
        // end and column 3 aligns to the start, while the header row stays centred.
        if (row == -1)
            ((LinearLayout) view).setGravity(Gravity.CENTER);
        else if (column > -1 && column < getColumnCount() - 1)
            // stock columns aligned to the right, the location (last column) to the left
            ((LinearLayout) view).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        else
            ((LinearLayout) view).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        return view;
    }
}
