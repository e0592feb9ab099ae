package es.obvetor.stockmanager.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aihook.tableview.lib.BaseTableAdapter;

import es.obvetor.stockmanager.App;

import java.util.ArrayList;

/**
 * Table of texts for TableFixHeaders. The first list of data is the header row and the first text
 * of each list is the fixed first column; the table addresses them as row -1 and column -1. Each
 * cell is a LinearLayout holding a TextView with id android.R.id.text1, which subclasses restyle
 * in getView.
 */
public class CustomTableDataAdapter extends BaseTableAdapter {

    private static final float TEXT_SIZE_SP = 14;
    private static final float CELL_PADDING_DP = 8;
    private static final float MIN_WIDTH_DP = 40;
    private static final float MIN_HEIGHT_DP = 40;

    private final Context mContext;
    private final ArrayList<ArrayList<String>> mData;
    private final int[] mWidths;
    private final int[] mHeights;

    /**
     * @param widths width in pixels of each column, first column included, as calculateWidths
     *               gives them
     */
    public CustomTableDataAdapter(Context context, ArrayList<ArrayList<String>> data, int[] widths) {
        mContext = context;
        mData = data;
        mWidths = widths;
        // Heights are measured once, here, from the data as given; mHeights[0] is the header row.
        mHeights = calculateHeights(data);
    }

    /**
     * A table with no header texts, no rows and no columns.
     */
    public static ArrayList<ArrayList<String>> emptyList() {
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        ArrayList<String> header = new ArrayList<>();
        // One empty header text keeps data.get(0) valid, so the table has no rows, no columns, and
        // only the width of the fixed column.
        header.add("");
        data.add(header);
        return data;
    }

    /**
     * Width in pixels of each column: its widest text line plus the cell padding.
     */
    public static int[] calculateWidths(ArrayList<ArrayList<String>> data) {
        DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, metrics));
        int padding = 2 * dpToPx(CELL_PADDING_DP, metrics);
        // The header row sets the column count: texts past the header's length in longer rows are
        // never measured or shown.
        int[] widths = new int[data.get(0).size()];
        for (int column = 0; column < widths.length; column++) {
            float widest = 0;
            for (ArrayList<String> row : data) {
                // Each line of a multi-line text is measured on its own, since the cell is only as
                // wide as its longest line.
                for (String line : textAt(row, column).split("\n")) {
                    widest = Math.max(widest, paint.measureText(line));
                }
            }
            // With 2 px per dp, a widest line of 37.2 px gives 38 + 32 = 70, which the 80 px
            // minimum raises to 80.
            widths[column] = Math.max(dpToPx(MIN_WIDTH_DP, metrics), (int) Math.ceil(widest) + padding);
        }
        return widths;
    }

    /**
     * Height in pixels of each row: enough for its tallest multi-line text.
     */
    private static int[] calculateHeights(ArrayList<ArrayList<String>> data) {
        DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, metrics));
        int lineHeight = (int) Math.ceil(paint.getFontSpacing());
        int padding = 2 * dpToPx(CELL_PADDING_DP, metrics);
        int[] heights = new int[data.size()];
        for (int row = 0; row < heights.length; row++) {
            int lines = 1;
            for (String text : data.get(row)) {
                // split drops trailing empty strings, so "a\n" counts as one line and "" still
                // counts as one.
                lines = Math.max(lines, (text == null ? "" : text).split("\n").length);
            }
            // With 2 px per dp and a 38 px line, three lines give 3 * 38 + 32 = 146 px, above the
            // 80 px minimum.
            heights[row] = Math.max(dpToPx(MIN_HEIGHT_DP, metrics), lines * lineHeight + padding);
        }
        return heights;
    }

    private static int dpToPx(float dp, DisplayMetrics metrics) {
        // The cast truncates toward zero, so fractional dp values round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * A row shorter than the header shows empty cells.
     */
    private static String textAt(ArrayList<String> row, int index) {
        String text = index < row.size() ? row.get(index) : null;
        return text == null ? "" : text;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getRowCount() {
        // The header row is row -1 and is left out of the count; emptyList gives 0.
        return mData.size() - 1;
    }

    @Override
    public int getColumnCount() {
        return mData.get(0).size() - 1;
    }

    @Override
    public int getWidth(int column) {
        // Table coordinates start at -1 for the fixed column, so index 0 of mWidths belongs to it;
        // the same shift applies to rows below.
        return mWidths[column + 1];
    }

    @Override
    public int getHeight(int row) {
        return mHeights[row + 1];
    }

    /**
     * A new cell on every call: subclasses change a cell's gravity, colours, size and visibility
     * without resetting them, so a cell is never filled again.
     */
    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        int padding = dpToPx(CELL_PADDING_DP, mContext.getResources().getDisplayMetrics());
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        cell.setPadding(padding, 0, padding, 0);

        TextView textView = new TextView(mContext);
        textView.setId(android.R.id.text1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // The same +1 shift maps the table row and column to the data lists.
        textView.setText(textAt(mData.get(row + 1), column + 1));
        cell.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Cells are never reused, so one view type is enough.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
