/*
 * Shows a non-cancelable dialog with up to four labelled input rows and an optional total row,
 * built from DialogItem entries passed through the fragment arguments, and reports the entered
 * values to the host's OnButtonClickListener. newInstance packs every setting into a Bundle,
 * onCreate unpacks them into fields, and onCreateDialog fills the rows and wires the listeners.
 * Each input keeps its numeric value as a Double in its view tag, and setTextQuantity and setValue
 * keep that tag in step with the text. For numeric input, one shared TextWatcher links the fields
 * both ways: editing a row recomputes the total, and editing the total recomputes the first row
 * from the others. The positive button passes the values back and closes the dialog only when the
 * listener accepts them.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.databinding.DialogInputListBinding;
import es.obvetor.stockmanager.domain.Quantity;
import es.obvetor.stockmanager.filter.InputFilterMinMax;
import es.obvetor.stockmanager.util.DisplayUtil;
import es.obvetor.stockmanager.util.NumberUtil;
import es.obvetor.stockmanager.util.StringUtil;
import es.obvetor.stockmanager.util.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputListDialogFragment extends CustomDialogFragment {
    /**
     * Keys of the argument Bundle written by newInstance; most are read back in onCreate, while
     * INPUT_TYPE and ERROR_MESSAGE are read only in onCreateDialog.
     */
    private static final String DIALOG_ID = "dialogId";
    private static final String POSITIVE_BTN_TEXT_ID = "posTextId";
    private static final String NEGATIVE_BTN_TEXT_ID = "negTextId";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String NOTIFY_NEGATIVE = "notifyNegative";
    private static final String BIND_BACK_NEGATIVE = "bindBackNeg";
    private static final String INPUT_TYPE = "inputType";
    private static final String ITEMS = "items";
    private static final String EMPTY_INPUT_ALLOWED = "emptyInputAllowed";
    private static final String CHANGE_TOTAL_QUANTITY = "changeTotalQuantity";
    private static final String ERROR_MESSAGE= "errorMessage";

    /**
     * Passed back unchanged to both listener callbacks and may be null.
     */
    private Integer mDialogId;
    private int mPosTextId;
    private int mNegTextId;
    private String mTitle;
    private String mMessage;
    private boolean mNotifyNegative;
    private boolean mBindBacktoNegativeButton;
    /**
     * Row definitions; only the first four entries are shown, each in the row at the same
     * position.
     */
    private List<DialogItem> mItems;
    private boolean mEmptyInputAllowed;
    private boolean mChangeTotalQuantity;

    private EditText mInput1;
    private EditText mInput2;
    private EditText mInput3;
    private EditText mInput4;
    private EditText mTotalQuantity;

    /**
     * Set when the user types in the total field and cleared by setQuantity1IfNecessary; while it
     * is true, setQuantity1 skips its sign correction.
     */
    private boolean mTotalQuantityChanged = false;
    /**
     * True when the input type carries every bit of TYPE_NUMBER_FLAG_SIGNED; entries are then kept
     * negative.
     */
    private boolean mNegative;

    private Object mAttachedObject;

    /**
     * Shared by all five fields and left null unless the input is numeric; setTextQuantity
     * detaches it around programmatic edits.
     */
    private TextWatcher mTextWatcher;

    private OnButtonClickListener mListener;

    public interface OnButtonClickListener extends CustomDialogFragment.OnClickListener {
        void onInputListDialogNegativeClick(Integer dialogId, @Nullable Object attachedObject);
        boolean onInputListDialogPositiveClick(Integer dialogId, List<Double> inputValues, @Nullable Object attachedObject);
    }

    /**
     * Title and message are stored only when non-null, so onCreate reads them back as null
     * otherwise; the items are copied into a new ArrayList that the Bundle can serialize.
     */
    public static InputListDialogFragment newInstance(@Nullable Integer dialogId, @Nullable String title,
                                                      @Nullable String message, int posTextId, int negTextId, boolean notifyNegative,
                                                      boolean bindBackNeg, Integer inputType, List<DialogItem> items,
                                                      boolean emptyInputAllowed, boolean changeTotalQuantity, @Nullable String errorMsg) {
        InputListDialogFragment fragment = new InputListDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(DIALOG_ID, dialogId);
        args.putInt(POSITIVE_BTN_TEXT_ID, posTextId);
        args.putInt(NEGATIVE_BTN_TEXT_ID, negTextId);
        args.putBoolean(NOTIFY_NEGATIVE, notifyNegative);
        args.putBoolean(BIND_BACK_NEGATIVE, bindBackNeg);
        args.putInt(INPUT_TYPE, inputType);
        args.putSerializable(ITEMS, Lists.newArrayList(items));
        args.putBoolean(EMPTY_INPUT_ALLOWED, emptyInputAllowed);
        args.putBoolean(CHANGE_TOTAL_QUANTITY, changeTotalQuantity);
        args.putString(ERROR_MESSAGE, errorMsg);
        if (title != null) {
            args.putString(TITLE, title);
        }
        if (message != null) {
            args.putString(MESSAGE, message);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // super.onAttach fills super.mListener, so the cast must come after it.
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        mListener = (OnButtonClickListener) super.mListener;
    }

    /**
     * Runs after onAttach and before onCreateDialog, so every field used while building the dialog
     * is already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializable keeps a null dialog id as null, which getInt could not do.
        mDialogId = (Integer) getArguments().getSerializable(DIALOG_ID);
        mPosTextId = getArguments().getInt(POSITIVE_BTN_TEXT_ID);
        mNegTextId = getArguments().getInt(NEGATIVE_BTN_TEXT_ID);
        mTitle = getArguments().getString(TITLE);
        mMessage = getArguments().getString(MESSAGE);
        mNotifyNegative = getArguments().getBoolean(NOTIFY_NEGATIVE);
        mBindBacktoNegativeButton = getArguments().getBoolean(BIND_BACK_NEGATIVE);
        mItems = (List<DialogItem>) getArguments().get(ITEMS);
        mEmptyInputAllowed = getArguments().getBoolean(EMPTY_INPUT_ALLOWED);
        mChangeTotalQuantity = getArguments().getBoolean(CHANGE_TOTAL_QUANTITY);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final DialogInputListBinding dialogBinding = DialogInputListBinding.inflate(getActivity().getLayoutInflater());

        final LinearLayout layout1 = dialogBinding.layout1;
        final LinearLayout layout2 = dialogBinding.layout2;
        final LinearLayout layout3 = dialogBinding.layout3;
        final LinearLayout layout4 = dialogBinding.layout4;
        final LinearLayout layout5 = dialogBinding.totalLayout;

        final TextView text1 = dialogBinding.text1;
        final TextView text2 = dialogBinding.text2;
        final TextView text3 = dialogBinding.text3;
        final TextView text4 = dialogBinding.text4;

        final TextView quantity1 = dialogBinding.quantity1;
        final TextView quantity2 = dialogBinding.quantity2;
        final TextView quantity3 = dialogBinding.quantity3;
        final TextView quantity4 = dialogBinding.quantity4;

        mInput1 = dialogBinding.input1;
        mInput2 = dialogBinding.input2;
        mInput3 = dialogBinding.input3;
        mInput4 = dialogBinding.input4;

        mTotalQuantity = dialogBinding.totalQuantity;

        // When an input type is given, it is applied to all five fields so they share one keyboard
        // and the checks below.
        Integer inputType = (Integer) getArguments().get(INPUT_TYPE);
        if (inputType != null){
            mInput1.setInputType(inputType);
            mInput2.setInputType(inputType);
            mInput3.setInputType(inputType);
            mInput4.setInputType(inputType);
            mTotalQuantity.setInputType(inputType);
        }

        // Bit tests: an OR that leaves the type unchanged means every bit of the flag is already
        // set.
        final boolean numericInput = mInput1.getInputType() == (mInput1.getInputType() | InputType.TYPE_CLASS_NUMBER);
        mNegative = mInput1.getInputType() == (mInput1.getInputType() | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Numeric fields get an InputFilterMinMax bounded by -100000.0 and 0.0 in signed mode, or
        // by 0.0 and 100000.0 otherwise; the other four fields reuse the same filter array.
        if (numericInput){
            if (mNegative){
                mInput1.setFilters(new InputFilter[]{new InputFilterMinMax(-100000.0, 0.0)});
            }else{
                mInput1.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 100000.0)});
            }
            mInput2.setFilters(mInput1.getFilters());
            mInput3.setFilters(mInput1.getFilters());
            mInput4.setFilters(mInput1.getFilters());
            mTotalQuantity.setFilters(mInput1.getFilters());

            // Numbers are aligned to the end of each field; non-numeric input keeps the layout's
            // alignment.
            mInput1.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            mInput2.setTextAlignment(mInput1.getTextAlignment());
            mInput3.setTextAlignment(mInput1.getTextAlignment());
            mInput4.setTextAlignment(mInput1.getTextAlignment());
            mTotalQuantity.setTextAlignment(mInput1.getTextAlignment());
        }
        // All rows start hidden; row N is shown only when the list has at least N items, and the
        // total row only when the first item has a Quantity.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.GONE);
        if (mItems != null){
            if (mItems.size() > 0){
                layout5.setVisibility(mItems.get(0).mQuantity != null ? View.VISIBLE : View.GONE);
                layout1.setVisibility(View.VISIBLE);
                text1.setText(mItems.get(0).mLabel);
                // Each row shows a different factor of its own item's Quantity: row 1 uses
                // getQuantity2, row 2 getQuantity3, row 3 getQuantity4, and row 4 none; a null
                // Quantity or factor leaves the text empty.
                quantity1.setText((mItems.get(0).mQuantity == null || mItems.get(0).mQuantity.getQuantity2() == null) ? null : "x " + StringUtil.quantityFormat(mItems.get(0).mQuantity.getQuantity2()));
                // setTextQuantity also stores the value in the tag that getValue later reads; an
                // initial 0 shows as an empty field.
                setTextQuantity(mInput1, mItems.get(0).mInputText);
                mInput1.setEnabled(mItems.get(0).mEnabled);
                // Focusability follows enablement, so disabled rows cannot take focus.
                mInput1.setFocusable(mInput1.isEnabled());

                if (mItems.size() > 1){
                    layout2.setVisibility(View.VISIBLE);
                    text2.setText(mItems.get(1).mLabel);
                    quantity2.setText((mItems.get(1).mQuantity == null || mItems.get(1).mQuantity.getQuantity3() == null) ? null : "x " + StringUtil.quantityFormat(mItems.get(1).mQuantity.getQuantity3()));
                    setTextQuantity(mInput2, mItems.get(1).mInputText);
                    mInput2.setEnabled(mItems.get(1).mEnabled);
                    mInput2.setFocusable(mInput2.isEnabled());

                    if (mItems.size() > 2) {
                        layout3.setVisibility(View.VISIBLE);
                        text3.setText(mItems.get(2).mLabel);
                        quantity3.setText((mItems.get(2).mQuantity == null || mItems.get(2).mQuantity.getQuantity4() == null) ? null : "x " + StringUtil.quantityFormat(mItems.get(2).mQuantity.getQuantity4()));
                        setTextQuantity(mInput3, mItems.get(2).mInputText);
                        mInput3.setEnabled(mItems.get(2).mEnabled);
                        mInput3.setFocusable(mInput3.isEnabled());

                        if (mItems.size() > 3) {
                            layout4.setVisibility(View.VISIBLE);
                            text4.setText(mItems.get(3).mLabel);
                            quantity4.setText("");
                            setTextQuantity(mInput4, mItems.get(3).mInputText);
                            mInput4.setEnabled(mItems.get(3).mEnabled);
                            mInput4.setFocusable(mInput4.isEnabled());
                        }
                    }
                }
            }
            // Computes the starting total from the tags just set; it runs before the watcher
            // exists, so no listener fires.
            setTotalQuantity();
        }
        // The total is editable only when the arguments allow it and row 1 is enabled, since a
        // total edit is written back into row 1. Otherwise it is styled as plain text: no
        // background, no focus, and a fixed height of 50 dp converted to pixels.
        mTotalQuantity.setEnabled(mChangeTotalQuantity && mInput1.isEnabled());
        if (!mTotalQuantity.isEnabled()){
            mTotalQuantity.setBackground(null);
            mTotalQuantity.setFocusable(false);
            ViewGroup.LayoutParams layoutParams = mTotalQuantity.getLayoutParams();
            layoutParams.height = (int) DisplayUtil.convertDpToPixel(50, App.getContext());
            mTotalQuantity.setLayoutParams(layoutParams);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog is not cancelable, and below it is also not cancelled by outside touches, so
        // it closes only through its buttons or the back-key handler.
        AlertDialog.Builder builder1 = builder.setView(dialogBinding.getRoot()).setCancelable(false)
                .setPositiveButton(mPosTextId, null)
                .setNegativeButton(mNegTextId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When notification is off, the dialog is cancelled instead, which also
                        // fires any cancel listener.
                        if (mNotifyNegative){
                            mListener.onInputListDialogNegativeClick(mDialogId, mAttachedObject);
                        }else{
                            dialog.cancel();
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Acts on key release only; the down event falls through unhandled. With
                        // back bound to the negative button, it notifies (when enabled) and
                        // dismisses, like a negative click; otherwise it cancels without
                        // notifying.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                            if (mBindBacktoNegativeButton){
                                if (mNotifyNegative){
                                    mListener.onInputListDialogNegativeClick(mDialogId, mAttachedObject);
                                }
                                dialog.dismiss();
                            }else{
                                dialog.cancel();
                            }
                            return true; // true = keyevent consumed, so it won't be propagated
                        } else {
                            return false; // false = keyevent not handled
                        }
                    }
                });
        if (mTitle != null) {
            builder1.setTitle(mTitle);
        }
        if (mMessage != null) {
            builder1.setMessage(mMessage);
        }
        final AlertDialog dialog = builder1.create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (dialog.getWindow() != null) {
            // Asks for the soft keyboard to be shown as soon as the dialog appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } 

        if (numericInput){
            mTextWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // In negative mode a positive entry gets a leading minus, so typing 5 becomes
                    // -5. The insert fires this watcher again, and that nested pass finds a
                    // negative number and only updates values. Text that Double.parseDouble
                    // rejects, such as an empty field or a lone minus, is logged and left
                    // unchanged.
                    if (s != null && mNegative){
                        try{
                            if (Double.parseDouble(s.toString()) > 0){
                                s.insert(0, "-");
                            }
                        }catch (NumberFormatException e){
                            SystemUtil.writeLogFile("InputListDialogFragment.onCreateDialog", e);
                            e.printStackTrace();
                        }
                    }
                    // The total field is told apart by its Editable's identity. Editing it marks
                    // the total as user-set and recomputes row 1; editing any row refreshes that
                    // row's tag and then the total.
                    if (s == mTotalQuantity.getEditableText()){
                        mTotalQuantityChanged = true;
                        setQuantity1();
                    }else{
                        setValue(s);
                        setTotalQuantity();
                    }
                }
            };
            mInput1.addTextChangedListener(mTextWatcher);
            mInput2.addTextChangedListener(mTextWatcher);
            mInput3.addTextChangedListener(mTextWatcher);
            mInput4.addTextChangedListener(mTextWatcher);
            mTotalQuantity.addTextChangedListener(mTextWatcher);

            // When the total loses focus, a pending user edit is applied again through
            // setQuantity1IfNecessary, this time with the sign correction.
            mTotalQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus){
                        setQuantity1IfNecessary();
                    }
                }
            });
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The positive button was created with a null listener, and its click handler is
                // replaced here once the shown dialog can return it. A click therefore no longer
                // closes the dialog by itself, and rejected input leaves it open.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Blocks only when empty input is not allowed and all four fields have
                        // empty text, hidden ones included. A field holding 0 also shows as empty,
                        // so all-zero rows count as empty.
                        if (!mEmptyInputAllowed && "".equals(mInput1.getText().toString()) &&
                                "".equals(mInput2.getText().toString()) && "".equals(mInput3.getText().toString()) &&
                                "".equals(mInput4.getText().toString())){
                            dialogBinding.errorMsg.setText(R.string.input_field_cannot_be_empty);
                            dialogBinding.errorMsg.setVisibility(View.VISIBLE);
                        }else{
                            // Applies a pending total edit to row 1 before the tags are read, so
                            // the values sent match what the total shows.
                            setQuantity1IfNecessary();
                            // Values follow row order and include only visible, enabled rows; with
                            // rows 1 and 3 enabled, the list has two entries and index 1 belongs
                            // to row 3.
                            List<Double> values = new ArrayList<>();
                            if (layout1.getVisibility() == View.VISIBLE && mInput1.isEnabled()){
                                values.add(getValue(mInput1));
                            }
                            if (layout2.getVisibility() == View.VISIBLE && mInput2.isEnabled()){
                                values.add(getValue(mInput2));
                            }
                            if (layout3.getVisibility() == View.VISIBLE && mInput3.isEnabled()){
                                values.add(getValue(mInput3));
                            }
                            if (layout4.getVisibility() == View.VISIBLE && mInput4.isEnabled()){
                                values.add(getValue(mInput4));
                            }
                            // The listener decides: true closes the dialog. False keeps it open
                            // and shows the ERROR_MESSAGE argument when one was given; without
                            // one, no new message appears.
                            if (mListener.onInputListDialogPositiveClick(mDialogId, values, mAttachedObject)){
                                dialog.dismiss();
                            }else{
                                String errorMsg = getArguments().getString(ERROR_MESSAGE);
                                if (errorMsg != null){
                                    dialogBinding.errorMsg.setText(errorMsg);
                                    dialogBinding.errorMsg.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }
        });

        // Create the AlertDialog object and return it
        return dialog;
    }


    /**
     * Sums each row's tag value times its item's Quantity.getTotal. For example, input1 = 2 with a
     * getTotal of 12, plus input2 = 3 with a getTotal of 1, gives 27. The chain stops at the first
     * missing item or null Quantity, so later rows add nothing.
     */
    private void setTotalQuantity(){
        double total = 0d;
        if (mItems != null && mItems.size() > 0 && mItems.get(0).mQuantity != null){
            total += (getValue(mInput1) * mItems.get(0).mQuantity.getTotal());
            if (mItems.size() > 1 && mItems.get(1).mQuantity != null){
                total += (getValue(mInput2) * mItems.get(1).mQuantity.getTotal());
                if (mItems.size() > 2 && mItems.get(2).mQuantity != null){
                    total += (getValue(mInput3) * mItems.get(2).mQuantity.getTotal());
                    if (mItems.size() > 3 && mItems.get(3).mQuantity != null){
                        total += (getValue(mInput4) * mItems.get(3).mQuantity.getTotal());
                    }
                }
            }
        }
        setTextQuantity(mTotalQuantity, total);
    }

    /**
     * Works backwards from the typed total: it subtracts rows 2 to 4 (value times getTotal) and
     * divides the rest by the product of item 0's getQuantity2, item 1's getQuantity3 and item 2's
     * getQuantity4, with a null factor counting as 1. For example, factors 4 and 3 give 12; a
     * total of 30 with input2 = 2 and getTotal 3 gives (30 - 6) / 12 = 2.
     */
    private void setQuantity1(){
        double total = 0d;
        double quantity1 = 1d;
        if (mItems != null && mItems.size() > 0 && mItems.get(0).mQuantity != null){
            quantity1 *= mItems.get(0).mQuantity.getQuantity2() != null ? mItems.get(0).mQuantity.getQuantity2() : 1;
            if (mItems.size() > 1 && mItems.get(1).mQuantity != null){
                total += (getValue(mInput2) * mItems.get(1).mQuantity.getTotal());
                quantity1 *= mItems.get(1).mQuantity.getQuantity3() != null ? mItems.get(1).mQuantity.getQuantity3() : 1 ;
                if (mItems.size() > 2 && mItems.get(2).mQuantity != null){
                    total += (getValue(mInput3) * mItems.get(2).mQuantity.getTotal());
                    quantity1 *= mItems.get(2).mQuantity.getQuantity4() != null ? mItems.get(2).mQuantity.getQuantity4() : 1 ;
                    if (mItems.size() > 3 && mItems.get(3).mQuantity != null){
                        total += (getValue(mInput4) * mItems.get(3).mQuantity.getTotal());
                    }
                }
            }
        }
        double totalQuantityValue = (NumberUtil.toDouble(mTotalQuantity.getText().toString()) - total);
        double value = totalQuantityValue / quantity1;
        // Applies only on the deferred path, where setQuantity1IfNecessary has already cleared the
        // flag; while the user is typing, the raw result is written even with the wrong sign. The
        // fallback gives the whole total to row 1: in negative mode, total -30 with others at -36
        // gives 0.5, which becomes -30 / 12 = -2.5.
        if (!mTotalQuantityChanged){
            // value can't be < 0 if we are adding stock and can't be > 0 if substracting
            if (mNegative && value > 0 || !mNegative && value < 0){
                // We reset the values of input2, input3 and input4, and we continue
                value = NumberUtil.toDouble(mTotalQuantity.getText().toString()) / quantity1;
                setTextQuantity(mInput2, 0);
                setTextQuantity(mInput3, 0);
                setTextQuantity(mInput4, 0);
            }
        }
        setTextQuantity(mInput1, value);
    }


    /**
     * Consumes the flag set by typing in the total. It clears the flag first, so setQuantity1
     * applies its sign correction, then recomputes row 1; it does nothing when the total is not
     * editable or was not edited since the last call.
     */
    private void setQuantity1IfNecessary(){
        if (mTotalQuantity.isEnabled()){
            if (mTotalQuantityChanged){
                mTotalQuantityChanged = false;
                setQuantity1();
            }
        }
    }

    /**
     * The watcher is detached while the text is replaced so this write does not trigger
     * afterTextChanged; otherwise setTotalQuantity writing the total would run setQuantity1, which
     * writes row 1, and so on. Zero shows as empty text; other values use
     * StringUtil.quantityFormat with any comma turned into a dot, and the tag keeps the exact
     * double.
     */
    private void setTextQuantity(EditText text, double value){
        if (mTextWatcher != null){
            text.removeTextChangedListener(mTextWatcher);
        }
        text.setText(value != 0d ? StringUtil.quantityFormat(value).replace(",", ".") : null);
        text.setTag(value);
        if (mTextWatcher != null){
            text.addTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Reads the Double stored in the tag by setTextQuantity or setValue, not the text, so callers
     * read only rows whose items exist.
     */
    private double getValue(EditText editText){
        return (Double) editText.getTag();
    }

    /**
     * Matches the changed Editable by identity against the four inputs and refreshes that input's
     * tag; the watcher never passes the total's Editable here.
     */
    private void setValue(Editable editable){
        if (editable == mInput1.getEditableText()){
            mInput1.setTag(NumberUtil.toDouble(editable.toString()));
        }else if (editable == mInput2.getEditableText()){
            mInput2.setTag(NumberUtil.toDouble(editable.toString()));
        }else if (editable == mInput3.getEditableText()){
            mInput3.setTag(NumberUtil.toDouble(editable.toString()));
        }else if (editable == mInput4.getEditableText()){
            mInput4.setTag(NumberUtil.toDouble(editable.toString()));
        }
    }

    /**
     * Passed back unchanged through both listener callbacks; unlike the other settings, it is not
     * stored in the arguments Bundle.
     */
    public void setAttachedObject(Object object){
        mAttachedObject = object;
    }

    /**
     * Serializable so the list can travel in the argument Bundle; a null initial value becomes 0,
     * which setTextQuantity shows as an empty field.
     */
    public static class DialogItem implements Serializable {
        private String mLabel;
        private double mInputText;
        private boolean mEnabled;
        private Quantity mQuantity;

        public DialogItem(String label, @Nullable Double inputText, boolean enabled, @Nullable Quantity quantity){
            mLabel = label;
            mInputText = inputText != null ? inputText : 0d;
            mEnabled = enabled;
            mQuantity = quantity;
        }
    }
}
