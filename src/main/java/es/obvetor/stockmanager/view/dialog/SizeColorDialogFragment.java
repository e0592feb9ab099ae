/*
 * Shows a size-by-color grid in an alert dialog and reports the chosen size and color codes to an
 * OnSizeColorSelected listener. The item's sizes and colors travel in the arguments, and
 * onCreateDialog wraps them in a SelectSizeColorAdapter inside a TableFixHeaders view. A cell tap
 * stores its row and column in the adapter only if the combination is valid, and OK checks that
 * selection again before calling back.
 */
package es.obvetor.stockmanager.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.aihook.tableview.lib.TableFixHeaders;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.item.ItemSizesColors;
import es.obvetor.stockmanager.view.SelectSizeColorAdapter;

public class SizeColorDialogFragment extends CustomDialogFragment {

    private static final String  TITLE = "title";
    private static final String SIZESCOLORS = "sizesColors";

    private String mTitle;
    private OnSizeColorSelected mListener;
    /**
     * Rebuilt from the arguments in onCreate; it is used both to fill the table and to check each
     * selected row and column.
     */
    private ItemSizesColors mItemSizesColors;
    /**
     * Holds the current selection in its selectedrow and selectedcol fields, which the click
     * listener writes and the OK button reads.
     */
    private SelectSizeColorAdapter adapter;

    /**
     * Factory method to construct a new DialogFragment object.
     *
     * @return Custom DialogFragment
     */
    public static SizeColorDialogFragment newInstance(@Nullable String pTitle, ItemSizesColors pItemSizesColors) {
        SizeColorDialogFragment fragment = new SizeColorDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(SIZESCOLORS, pItemSizesColors);
        if (pTitle != null)
            args.putString(TITLE, pTitle);
        fragment.setArguments(args);
        return fragment;
    }

    public SizeColorDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Narrows the base class's listener to OnSizeColorSelected; a non-null listener of another
        // type throws ClassCastException.
        mListener = (OnSizeColorSelected) super.mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments().getString(TITLE);
        mItemSizesColors = (ItemSizesColors) getArguments().get(SIZESCOLORS);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        TableFixHeaders tableFixHeaders = new TableFixHeaders(App.getContext());

        adapter = new SelectSizeColorAdapter(App.getContext(), mItemSizesColors);

        tableFixHeaders.setAdapter(adapter);

        tableFixHeaders.setOnCellClickListener(new TableFixHeaders.OnCellClickListener() {
            @Override
            public void onItemClick(View v, int selectedrow, int selectedcol) {
                // Negative row or column indices are ignored, and so is a cell that
                // isValidSizeColor rejects, leaving the previous selection in place; an accepted
                // cell is written to the adapter and the table is redrawn.
                if (selectedrow > -1 && selectedcol > -1) {
                    if (mItemSizesColors.isValidSizeColor(selectedrow, selectedcol)) {
                        adapter.selectedrow = selectedrow;
                        adapter.selectedcol = selectedcol;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        tableFixHeaders.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Redraws the table on every touch event; returning false lets the table still
                // handle the touch itself.
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        if (mTitle != null)
            builder.setTitle(mTitle);

        builder.setView(tableFixHeaders.getRootView())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The selection is checked again because no valid cell may have been
                        // tapped. The codes are read from the adapter first but passed on only
                        // when the check holds; otherwise the dialog is cancelled without a
                        // callback.
                        boolean validSizeColor = mItemSizesColors.isValidSizeColor(adapter.selectedrow, adapter.selectedcol);
                        String sizeCode = adapter.getSizeSelected();
                        String colorCode = adapter.getColorSelected();
                        if (validSizeColor) {
                            mListener.onSizeColorSelected(sizeCode, colorCode);
                        }
                        else {
                            dialog.cancel();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // The dialog closes by itself, and the listener is not told.
                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing.
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        if (alertDialog.getWindow() != null) {
            // Requests the soft keyboard when the dialog window opens; the window is checked for
            // null first.
            alertDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return alertDialog;
    }

    /**
     * Interface used to communicate with the client. The client must implement
     * the onSizeColorSelected method if he wants to receive the data back from the dialog.
     */
    public interface OnSizeColorSelected extends CustomDialogFragment.OnClickListener {
        /**
         * @param pSize Item size identifier
         * @param pColor Item color identifier
         */
        void onSizeColorSelected(String pSize, String pColor);
    }
}
