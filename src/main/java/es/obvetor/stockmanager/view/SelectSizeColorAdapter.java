/*
 * Grid for picking a size and color: sizes form the header row, each color forms a data row, and
 * each cell is a fixed circle-sized slot. Invalid size/color pairs are greyed out, and only the
 * selected cell shows its text over a circle. The selection starts at the first valid pair and is
 * read back as a size and color name through the public selectedcol and selectedrow.
 */
package es.obvetor.stockmanager.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.item.ItemColor;
import es.obvetor.stockmanager.domain.item.ItemSize;
import es.obvetor.stockmanager.domain.item.ItemSizesColors;
import es.obvetor.stockmanager.domain.item.ItemStockBySizeColor;
import es.obvetor.stockmanager.util.TConvert;

import java.util.ArrayList;
import java.util.List;

public class SelectSizeColorAdapter extends CustomTableDataAdapter{

    public static final String FIRST_SIZECOLOR = "firstSizeColor";
    /**
     * Computed once at class load from App's context; density is cast to int before multiplying,
     * so a density of 2.75 gives 2 * 25 = 50 px.
     */
    private static final int CIRCLE_SIZE = (int)App.getContext().getResources().getDisplayMetrics().density * 25;
    private ItemSizesColors mSizesColors;
    /**
     * Column and row of the selected cell, using the same indices getView receives; callers may
     * change them, and getView draws the circle wherever they point.
     */
    public int selectedcol;
    public int selectedrow;

    private static ArrayList<ArrayList<String>> convert(ItemSizesColors itemSizeColor) {
        ArrayList<ArrayList<String>> data;
        if (itemSizeColor != null) {
            data = new ArrayList<>();
            List<ItemSize> sizes = itemSizeColor.getSizes();
            List<ItemColor> colors = itemSizeColor.getColors();
            // The header row comes from the size list, then one row per color; a null argument
            // gives the base class's empty table.
            data.add(ItemStockBySizeColor.getSizes(sizes));
            for (ItemColor color : colors) {
                data.add(ItemStockBySizeColor.getColorOrBarcode(color, sizes));
            }
        } else
            data = emptyList();
        return data;
    }

    public SelectSizeColorAdapter(Context context, ItemSizesColors itemSizeColor) {
        super(context, convert(itemSizeColor), calculateWidths(convert(itemSizeColor)));
        mSizesColors = itemSizeColor;
        // The first valid pair is split on "=": the first part is the column and the second the
        // row, so "2=1" selects column 2, row 1.
        List<String> firstSizeColor = TConvert.stringToStringList(mSizesColors.getFirstValidSizeColor(), "=");
        selectedcol = TConvert.strToInt(firstSizeColor.get(0));
        selectedrow = TConvert.strToInt(firstSizeColor.get(1));
    }

    public String getSizeSelected() {
        // Maps the selected column index back to a size; getColorSelected does the same for the
        // row.
        return mSizesColors.getSize(selectedcol);
    }

    public String getColorSelected() {
        return mSizesColors.getColor(selectedrow);
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View view = super.getView(row, column, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        if (row == -1)
            ((LinearLayout)view).setGravity(Gravity.CENTER);
        else if (row > -1 && column > -1) {
            // Every data cell's text view is squared to CIRCLE_SIZE, giving the circle drawable
            // set below a square box.
            textView.setLayoutParams(new LinearLayout.LayoutParams(CIRCLE_SIZE, CIRCLE_SIZE));
            ((LinearLayout)view).setGravity(Gravity.CENTER);
            if (!mSizesColors.isValidSizeColor(row, column))
                // gray out the cells with no valid size/color
                view.setBackgroundColor(
                        App.getContext().getResources().getColor(R.color.lighter_gray));
            // Only the selected cell's text stays visible; in every other data cell it is GONE,
            // leaving just the background.
            if ((column == selectedcol) && (row == selectedrow)) {
                textView.setBackground(App.getContext().getResources().getDrawable(R.drawable.circle));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else
            //Rest aligned to the left
            ((LinearLayout)view).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        return view;

    }
}
