package es.obvetor.stockmanager.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.DatePicker;

import es.obvetor.stockmanager.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog that lets the user pick a date and reports it through OnDatePicked; Cancel and the back
 * key close it without reporting anything.
 */
public class DatePickerDialogFragment extends CustomDialogFragment {

    /**
     * Argument keys. Title and date are stored only when given, so onCreate reads null for a
     * missing one.
     */
    private static final String DIALOGID = "dialogid";
    private static final String TITLE = "title";
    private static final String DATE = "date";

    private int mDialogId;
    private String mTitle;
    private Date mDate;
    /**
     * Hides the base field of the same name. It holds the same host activity, typed as
     * OnDatePicked.
     */
    private OnDatePicked mListener;

    //---------------------------------------------------- Factory "constructor"

    /**
     * @param pDialogId Identifier to tell dialogs apart in OnDatePicked
     * @param pTitle    Title of the dialog
     * @param pDate     Date shown first; null shows today
     * @return A new instance of DatePickerDialogFragment
     */
    public static DatePickerDialogFragment newInstance(int pDialogId, @Nullable String pTitle, @Nullable Date pDate) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(DIALOGID, pDialogId);
        if (pTitle != null)
            args.putString(TITLE, pTitle);
        if (pDate != null)
            args.putSerializable(DATE, pDate);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Older form without id or title; the id reported is 0.
     */
    public static DatePickerDialogFragment newInstance(@Nullable Date pDate) {
        return newInstance(0, null, pDate);
    }

    //------------------------------------------------------- Life Cycle Methods

    public DatePickerDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the base field after super.onAttach has set it. A host that does not implement
        // OnDatePicked fails here with ClassCastException.
        mListener = (OnDatePicked) super.mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the dialog is built through newInstance. With the bare
        // constructor getArguments() is null.
        mDialogId = getArguments().getInt(DIALOGID);
        mTitle = getArguments().getString(TITLE);
        mDate = (Date) getArguments().getSerializable(DATE);
        if (mDate == null)
            mDate = new Date();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final because the OK handler writes the picked day into this same instance and reads it
        // back.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);

        final DatePicker datePicker = new DatePicker(getActivity());
        // Calendar.MONTH and DatePicker both count months from 0, so no conversion is needed. With
        // no change listener, the value is read only on OK.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(datePicker)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing focus commits any value still being typed in the picker's
                        // fields before it is read.
                        datePicker.clearFocus();
                        // The time of day of the initial date is kept.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        mListener.onDatePicked(mDialogId, calendar.getTime());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    //------------------------------------------------ Communication with Client

    /**
     * The client implements one of the two methods: the dialog always calls the one with the id,
     * which by default hands the date to the older id-less one.
     */
    public interface OnDatePicked extends CustomDialogFragment.OnClickListener {
        /**
         * Called by the dialog with the id given to newInstance. A client that overrides neither
         * method never hears of the pick.
         */
        default void onDatePicked(int dialogId, Date date) {
            onDatePicked(date);
        }

        /**
         * Empty on purpose so the id-aware method can be the only one implemented.
         */
        default void onDatePicked(Date date) {
        }
    }
}
