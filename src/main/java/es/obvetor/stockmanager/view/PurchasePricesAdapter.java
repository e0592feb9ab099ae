/*
 * Table adapter for an item's purchase prices. convert turns the items into string rows under a
 * header row, the base adapter receives those rows and their column widths, and getView sets text
 * color and alignment per cell.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.item.ItemPurchasePrice;

import java.util.ArrayList;
import java.util.List;

public class PurchasePricesAdapter extends CustomTableDataAdapter {

    /**
     * A null list yields just the header row.
     */
    private static ArrayList<ArrayList<String>> convert(List<ItemPurchasePrice> items) {
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        data.add(ItemPurchasePrice.getHeader());
        if (items != null) {
            for (ItemPurchasePrice itemPurchasePrice : items) {
                data.add(itemPurchasePrice.getRow());
            }
        }
        return data;
    }

    public PurchasePricesAdapter(Context context, List<ItemPurchasePrice> items) {
        // convert runs twice, building an equal copy for the width calculation.
        super(context, convert(items), calculateWidths(convert(items)));
    }

    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View view = super.getView(row, column, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // Cells in column -1 of data rows get black text and row -1 is centred; with
        // getColumnCount() of 4, columns 0 to 2 are right-aligned while column 3 and column -1
        // stay left.
        if (row > -1 && column == -1)
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
        if (row == -1)
            ((LinearLayout)view).setGravity(Gravity.CENTER);
        else if (row > -1 && column > -1 && column < getColumnCount() - 1) {
            // every data column but the last aligned to the right
            ((LinearLayout)view).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        else
            //Rest aligned to the left
            ((LinearLayout)view).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        return view;
    }
}
