/*
 * Shows a number picker in an alert dialog and reports the chosen number, or a cancel, to an
 * OnNumberPicked listener along with an object the caller may attach. newInstance stores the id,
 * title, message, start number, sign mode and maximum in the arguments, onCreate reads them back
 * and onCreateDialog builds the picker. The picker holds only values from zero up, so each number
 * is stored shifted by the lower bound and shifted back when OK is pressed. In negative mode, the
 * picker's text field is switched to signed input and extra listeners track the last number typed
 * to reposition the wheel.
 */
package es.obvetor.stockmanager.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.NumberPicker;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.filter.InputFilterMinMax;
import es.obvetor.stockmanager.util.SystemUtil;

public class NumberPickerDialogFragment extends CustomDialogFragment implements NumberPicker
        .OnValueChangeListener {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String DIALOGID = "dialogid";
    private static final String NUMBER = "number";
    private static final String NEGATIVE = "negative";
    private static final String UDSMAXIMAS = "udsmaximas";

    private int dialogId;
    private String mTitle;
    private String mMessage;
    private int mNumber;
    private boolean mNegative;
    private OnNumberPicked mListener;

    /**
     * Variable used to store the last valid number we had if we had an invalid one
     */
    private int mLastNumber;

    /**
     * Set through setAttachedObject and passed back unchanged in each callback; it is not put into
     * the arguments, so only this instance holds it.
     */
    private Object mAttachedObject;

    /**
     * Upper bound for non-negative mode; zero means a default of 100000, and the int cast
     * truncates a fraction, e.g. 12.9 allows up to 12.
     */
    private double mUdsMaximas;

    //---------------------------------------------------- Factory "constructor"

    /**
     * Factory to instantiate a custom dialog.
     *
     * @param pDialogId      Identifier to identify different dialogs in OnNumberPicked
     * @param pTitle         String containing the title of the dialog
     * @param pMessage       String containing the content of the dialog
     * @param pNumber        The initial number of the Numberpicker
     * @param pNegative      If we can put negative numbers (true) or not (false)
     * @param pUdsMaximas    The maximum number that can be set in the Numberpicker
     * @return A new instance of NumberPickerDialogFragment
     */
    public static NumberPickerDialogFragment newInstance(int pDialogId,
                                                         @Nullable String pTitle,
                                                         @Nullable String pMessage,
                                                         int pNumber,
                                                         boolean pNegative,
                                                         double pUdsMaximas) {
        NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
        Bundle args = new Bundle();
        // Stored as a boxed Integer through putSerializable, which onCreate unboxes with a cast.
        args.putSerializable(NUMBER, pNumber);
        args.putBoolean(NEGATIVE, pNegative);
        if (pTitle != null)
            args.putString(TITLE, pTitle);
        if (pMessage != null)
            args.putString(MESSAGE, pMessage);
        args.putDouble(UDSMAXIMAS, pUdsMaximas);
        args.putInt(DIALOGID, pDialogId);
        fragment.setArguments(args);

        return fragment;
    }

    //------------------------------------------------------- Life Cycle Methods

    public NumberPickerDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Narrows the base class's listener to OnNumberPicked; a non-null listener of another type
        // throws ClassCastException.
        mListener = (OnNumberPicked) super.mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogId = getArguments().getInt(DIALOGID);
        mTitle = getArguments().getString(TITLE);
        mMessage = getArguments().getString(MESSAGE);
        mNumber = (Integer) getArguments().get(NUMBER);
        mNegative = getArguments().getBoolean(NEGATIVE);
        mUdsMaximas = getArguments().getDouble(UDSMAXIMAS);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int maxValue, minValue;
        // Negative mode allows -100000 to 0, otherwise 0 up to the maximum; the start number is
        // not checked against either range here.
        if (mNegative) {
            minValue = -100000;
            maxValue = 0;
        } else {
            minValue = 0;
            if (mUdsMaximas == 0) {
                maxValue = 100000;
            }
            else {
                maxValue = (int) mUdsMaximas;
            }
        }

        final NumberPicker np = new NumberPicker(getActivity());
        // The picker works on offsets from minValue: position = number - minValue. Example: in
        // negative mode -5 becomes position 99995 in 0..100000; in positive mode 7 stays 7.
        np.setMinValue(0);
        np.setMaxValue(maxValue - minValue);
        np.setWrapSelectorWheel(false);
        np.setValue(mNumber - minValue);
        if (mNegative) {
            // Starts at the marker value 1, meaning no number has been typed yet.
            mLastNumber = maxValue +1;
            // Searches the picker's child views for its text field; when none is found the field
            // is left as it is.
            EditText view = findInput(np);
            // Signed numeric input for the picker's text field
            if(view != null) {
                view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                view.setFilters(new InputFilter[]{new InputFilterMinMax(minValue, maxValue)});
                final int maxValueText = maxValue;
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        try {
                            // Records the text as it was before each edit; text that is not an
                            // integer, such as an empty field or a lone minus sign, is logged and
                            // resets the marker.
                            mLastNumber = Integer.parseInt(s.toString());
                        } catch (NumberFormatException ex) {
                            SystemUtil.writeLogFile("NumberPickerDialogFragment.onCreateDialog", ex);
                            mLastNumber = maxValueText + 1;
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
            final int minValueAux = minValue;
            // Shows each position shifted back to the real number, e.g. position 99995 shows -5;
            // positive mode needs no formatter because minValue is 0 there.
            np.setFormatter(
                    new NumberPicker.Formatter() {
                        @Override
                        public String format(int value) {
                            int tmp = value + minValueAux;
                            return Integer.toString(tmp);
                        }
                    }
            );
            final int maxValueAux = maxValue;
            np.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Position 0, the -100000 end, is replaced by the last typed number, and a
                    // position above 0 with no typed number is pulled back to 0. When the result
                    // equals mLastNumber it is a real number and is shifted into a position: with
                    // mLastNumber -20, newVal 0 becomes -20 and then 99980.
                    int valueGreaterBound = 0;
                    if(valueGreaterBound == newVal) {
                        newVal = mLastNumber;
                    } else if(newVal > maxValueAux && mLastNumber == maxValueAux + 1) {
                        newVal = maxValueAux;
                    }

                    if (newVal == mLastNumber ) {
                        newVal = newVal - minValueAux;
                    }

                    picker.setValue(newVal);
                }
            });
        }

        np.requestFocus();

        final int minValueAux = minValue;

        // Set up of the Custom Buttons
        builder.setTitle(mTitle)
                .setMessage(mMessage)
                .setView(np.getRootView())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Focus is cleared first so a number still being typed in the field is
                        // committed to the picker before getValue reads it. Adding minValue undoes
                        // the offset, e.g. 99995 + (-100000) = -5.
                        np.clearFocus();
                        int numberPicked = np.getValue() + minValueAux;
                        mListener.onNumberPicked(dialogId, numberPicked, mAttachedObject);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                      // Cancel is reported to the listener with the same id and attached object.
                      mListener.onNumberCancelled(dialogId, mAttachedObject);
                    }
                });
        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            // Asks for the soft keyboard to be shown when the dialog window opens; the window can
            // be null, hence the check.
            alertDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return alertDialog;
    }

    private @Nullable
    EditText findInput(ViewGroup views) {
        for (int i = 0; i < views.getChildCount(); i++) {
            View child = views.getChildAt(i);
            if (child instanceof ViewGroup) {
                EditText found = findInput((ViewGroup)child);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Forwards the picker's value newVal without the offset, together with the attached
        // object.
        mListener.onNumberPicked(dialogId, newVal, mAttachedObject);

    }

    //------------------------------------------------ Communication with Client

    /**
     * Interface used to communicate with the client. The client must implement
     * these methods to receive the data back from the dialog.
     */
    public interface OnNumberPicked extends CustomDialogFragment.OnClickListener {
        /** @param pNumber The number the user set in the Number Picker */
        void onNumberPicked(int dialogId, int pNumber, @Nullable Object pAttachedObject);

        void onNumberCancelled(int dialogId, @Nullable Object pAttachedObject);
    }

    public void setAttachedObject(Object attachedObject) {
        mAttachedObject = attachedObject;
    }
}
