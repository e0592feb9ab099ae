/*
 * Table adapter for an item's references, built like the price adapters but with an extra add row
 * that is styled apart from the rest.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.item.ItemReference;

import java.util.ArrayList;
import java.util.List;

public class ReferencesAdapter extends CustomTableDataAdapter {

    private static ArrayList<ArrayList<String>> convert(List<ItemReference> items) {
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        // A null list gives only the header; a non-null one, even if empty, also gets the add row
        // from a blank ItemReference, which sits at row 0 ahead of the items.
        data.add(ItemReference.getHeader());
        if (items != null) {
            data.add(new ItemReference().getAddRow());
            for (ItemReference itemReference : items) {
                data.add(itemReference.getRow());
            }
        }
        return data;
    }

    public ReferencesAdapter(Context context, List<ItemReference> items) {
        super(context, convert(items), calculateWidths(convert(items)));
    }

    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View view = super.getView(row, column, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        if (row > -1 && column == -1)
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
        // Runs after the black color above, so the add row's first cell ends up in the accent
        // color at 16 scaled pixels (unit 2 is sp).
        if (row == 0 && column == -1) {
            // change text color and size
            textView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            textView.setTextSize(2, 16f);
        }
        // Only the header row is centred; every other cell is left-aligned.
        if (row == -1)
            ((LinearLayout)view).setGravity(Gravity.CENTER);
        else {
            //Rest aligned to the left
            ((LinearLayout)view).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        return view;
    }
}
