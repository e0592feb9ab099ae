/*
 * Table adapter for sale prices that colors the first cell of each row by rate type and
 * right-aligns the price cells.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.item.ItemSalePrice;

import java.util.ArrayList;
import java.util.List;

public class SalePricesAdapter extends CustomTableDataAdapter {

    /**
     * Kept so getView can ask each item its rate type; data row n maps to mItems.get(n) because
     * the header row is row -1 and is not counted.
     */
    private List<ItemSalePrice> mItems;

    private static ArrayList<ArrayList<String>> convert(List<ItemSalePrice> items) {
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        // A null list yields just the header row.
        data.add(ItemSalePrice.getHeader());
        if (items != null) {
            for (ItemSalePrice itemSalePrice : items) {
                data.add(itemSalePrice.getRow());
            }
        }
        return data;
    }

    public SalePricesAdapter(Context context, List<ItemSalePrice> items) {
        super(context, convert(items), calculateWidths(convert(items)));
        mItems = items;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View view = super.getView(row, column, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        if (row > -1 && column == -1) {
            // An offer rate wins over a future rate: an item flagged as both is shown red, not
            // green, and any other item is black.
            if (mItems.get(row).isOfferRate())
                textView.setTextColor(getContext().getResources().getColor(R.color.red));
            else if (mItems.get(row).isFutureRate())
                textView.setTextColor(getContext().getResources().getColor(R.color.green));
            else
                textView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        if (row == -1)
            ((LinearLayout)view).setGravity(Gravity.CENTER);
        else if (row > -1 && column > -1)
            ((LinearLayout)view).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        else
            //Rest aligned to the left
            ((LinearLayout)view).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        return view;
    }
}
