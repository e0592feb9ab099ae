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
import android.view.WindowManager;
import android.widget.EditText;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.databinding.DialogInputBinding;
import es.obvetor.stockmanager.filter.InputFilterMinMax;
import es.obvetor.stockmanager.util.NumberUtil;
import es.obvetor.stockmanager.util.SystemUtil;

/**
 * A dialog with one text field that reports the entered text to an OnButtonClickListener. Numeric
 * fields get a range filter, and a units limit can be applied to the entered value.
 */
public class InputDialogFragment extends CustomDialogFragment {

    //region Constants
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String NOTIFY_NEGATIVE = "notifyNegative";
    private static final String BIND_BACK_NEGATIVE = "bindBackNeg";
    private static final String ERROR_MESSAGE = "errorMessage";
    private static final String INPUT_TYPE = "inputType";
    private static final String DIALOG_ID = "dialogId";
    private static final String POSITIVE_BTN_TEXT_ID = "posTextId";
    private static final String NEGATIVE_BTN_TEXT_ID = "negTextId";
    private static final String INPUT_TEXT = "inputText";
    private static final String EMPTY_INPUT_ALLOWED = "emptyInputAllowed";
    private static final String MAX_LENGTH = "maxLength";
    private static final String UDSMAXIMAS = "udsMaximas";
    //endregion

    //region Variables
    private String mInputText;
    private boolean mEmptyInputAllowed;
    private double mUdsMaximas;
    private Integer mDialogId;
    private String mTitle;
    private String mMessage;
    private boolean mNotifyNegative;
    private boolean mBindBacktoNegativeButton;
    private int mPosTextId;
    private int mNegTextId;
    private OnButtonClickListener mListener;
    private Object mAttachedObject;
    //endregion

    /***
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param dialogId          dialog Id to identify the dialog in case of changing attached activity/fragment.
     * @param title             the dialog's title.
     * @param message           the dialog's message.
     * @param posTextId         string id of the positive button's text.
     * @param negTextId         string id of the negative button's text.
     * @param notifyNegative    if true, when negative button is pressed {@link OnButtonClickListener}'s onInputDialogNegativeClick()
     *                          method will be invoked; otherwise onCancel() method will be invoked
     * @param bindBackNeg       if true, the back button behaves like the negative button;
     *                          otherwise onCancel() method will be invoked
     * @param inputType         the input type for the {@link android.widget.EditText} filed
     * @param inputText         if not null, this text will be set in the input field
     * @param emptyInputAllowed if false, validation will take place whether the
     *                          input field is not empty
     * @param errorMessage      the error message in case of wrong input
     * @param maxLength         max length of the {@link android.widget.EditText}'s value
     * @param udsMaximas        If >0 , applies the limit of products according to the StockManagement
     * @return A new instance of fragment InputDialogFragment.
     */
    public static InputDialogFragment newInstance(
            @Nullable Integer dialogId,
            @Nullable String title,
            @Nullable String message,
            int posTextId,
            int negTextId,
            boolean notifyNegative,
            boolean bindBackNeg,
            Integer inputType,
            @Nullable String inputText,
            boolean emptyInputAllowed,
            @Nullable String errorMessage,
            @Nullable Integer maxLength,
            double udsMaximas) {
        InputDialogFragment fragment = new InputDialogFragment();
        Bundle args = new Bundle();

        args.putSerializable(DIALOG_ID, dialogId);
        args.putInt(POSITIVE_BTN_TEXT_ID, posTextId);
        args.putInt(NEGATIVE_BTN_TEXT_ID, negTextId);
        args.putBoolean(NOTIFY_NEGATIVE, notifyNegative);
        args.putBoolean(BIND_BACK_NEGATIVE, bindBackNeg);
        args.putInt(INPUT_TYPE, inputType);
        args.putString(INPUT_TEXT, inputText);
        args.putBoolean(EMPTY_INPUT_ALLOWED, emptyInputAllowed);
        args.putString(ERROR_MESSAGE, errorMessage);
        // The max length is stored as a Serializable so that null can be kept, meaning no length
        // limit.
        args.putSerializable(MAX_LENGTH, maxLength);
        args.putDouble(UDSMAXIMAS, udsMaximas);


        // Title and message are stored only when given. When they are absent, reading them later
        // yields null, and the dialog then has no title or message.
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
        super.onAttach(activity);

        // The listener is taken from the parent class and cast here. The attached activity or
        // fragment must implement OnButtonClickListener, otherwise this cast fails.
        mListener = (OnButtonClickListener) super.mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog id is stored as a Serializable so that a null id survives the arguments
        // Bundle.
        mDialogId = (Integer) getArguments().getSerializable(DIALOG_ID);
        mPosTextId = getArguments().getInt(POSITIVE_BTN_TEXT_ID);
        mNegTextId = getArguments().getInt(NEGATIVE_BTN_TEXT_ID);
        mTitle = getArguments().getString(TITLE);
        mMessage = getArguments().getString(MESSAGE);
        mNotifyNegative = getArguments().getBoolean(NOTIFY_NEGATIVE);
        mBindBacktoNegativeButton = getArguments().getBoolean(BIND_BACK_NEGATIVE);
        mInputText = getArguments().getString(INPUT_TEXT);
        mEmptyInputAllowed = getArguments().getBoolean(EMPTY_INPUT_ALLOWED);
        mUdsMaximas = getArguments().getDouble(UDSMAXIMAS);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DialogInputBinding dialogBinding = DialogInputBinding.inflate(getActivity().getLayoutInflater());
        final EditText input = dialogBinding.input;
        final AlertDialog dialog;
        // The input type is read back as an Integer. A null value keeps the type defined in the
        // layout.
        Integer inputType = (Integer) getArguments().get(INPUT_TYPE);

        // If inputType is specified, set it
        if (inputType != null) {
            input.setInputType(inputType);
        }

        // Determine if the input field is numeric or just text
        final boolean isNumeric = input.getInputType() == (input.getInputType()
                | InputType.TYPE_CLASS_NUMBER);
        final boolean isSigned = input.getInputType() == (input.getInputType()
                | InputType.TYPE_NUMBER_FLAG_SIGNED);

        if (isNumeric) {

            // A signed numeric field is limited to negative values from -100000.0 to 0.0, and an
            // unsigned one to 0.0 to 100000.0. In either case any caller-supplied max length is
            // ignored.
            if (isSigned) {
                input.setFilters(new InputFilter[]{new InputFilterMinMax(-100000.0, 0.0)});
            } else {
                input.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 100000.0)});
            }
        } else {
            // The length limit applies only to non-numeric fields. A null max length leaves the
            // field with no filter from this dialog.
            Integer maxLength = (Integer) getArguments().getSerializable(MAX_LENGTH);
            if (maxLength != null) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }

        // Any initial text is selected in full, so typing replaces it.
        if (mInputText != null) {
            input.setText(mInputText);
            input.selectAll();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(dialogBinding.getRoot())
                .setCancelable(false)
                .setPositiveButton(mPosTextId, null)
                .setNegativeButton(mNegTextId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When negative notification is off, the dialog is cancelled rather than
                        // reported as a negative click.
                        if (mNotifyNegative) {
                            mListener.onInputDialogNegativeClick(mDialogId, mAttachedObject);
                        } else {
                            dialog.cancel();
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // The back key is handled on ACTION_UP only, and the event is consumed so
                        // the default back handling does not also run. When back is bound to the
                        // negative button, it notifies the listener if asked to and dismisses the
                        // dialog, as the button does. Otherwise it cancels the dialog.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) { // if the user presses back button
                            if (mBindBacktoNegativeButton) {
                                if (mNotifyNegative) {
                                    mListener.onInputDialogNegativeClick(mDialogId, mAttachedObject);
                                }
                                dialogInterface.dismiss();
                            } else {
                                dialogInterface.cancel();
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

        if (mTitle != null) {
            builder.setTitle(mTitle);
        }
        if (mMessage != null) {
            builder.setMessage(mMessage);
        }

        // Create the AlertDialog object and return it
        final AlertDialog dialog2 = builder.create();
        dialog2.setCanceledOnTouchOutside(false);

        dialog = dialog2;

        // Request focus and show soft keyboard automatically
        if (dialog.getWindow() != null) {
            // The soft keyboard is shown as soon as the dialog window appears, so the user can
            // type right away.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter on key release triggers the positive button, so it goes through the same
                // validation path as a tap.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
                        return true;
                    }
                }
                return false;
            }
        });

        // In a signed numeric field, a positive number typed by the user gets a leading minus
        // sign, so "5" becomes "-5". Inserting the sign fires this watcher again, but "-5" parses
        // as negative, so no second sign is added. Text that does not parse, such as "" or "-", is
        // logged and left as it is.
        if (isNumeric && isSigned) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (s != null && Double.parseDouble(s.toString()) > 0) {
                            s.insert(0, "-");
                        }
                    } catch (NumberFormatException nfe) {
                        SystemUtil.writeLogFile("InputDialogFragment.onCreateDialog", nfe);
                        nfe.printStackTrace();
                    }
                }
            });
        }

        // Override positive button behaviour
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String inputText = input.getText().toString();
                        boolean inputCorrect = true;

                        // The units limit is checked before the empty-input rule. A value above
                        // mUdsMaximas shows the insufficient-stock message, and the listener is
                        // not called. A limit of 0 or less turns this check off.
                        if (mUdsMaximas > 0) {

                            if (NumberUtil.toDouble(inputText) > mUdsMaximas) {
                                dialogBinding.errorMsg.setText(R.string.stockInsuficiente);
                                dialogBinding.errorMsg.setVisibility(View.VISIBLE);
                                inputCorrect = false;
                            }
                        }
                        if (inputCorrect) {

                            // An empty field is rejected only when empty input is not allowed.
                            // Otherwise the empty string is passed to the listener like any other
                            // text.
                            if (!mEmptyInputAllowed && inputText.equals("")) {
                                dialogBinding.errorMsg.setText(R.string.input_field_cannot_be_empty);
                                dialogBinding.errorMsg.setVisibility(View.VISIBLE);
                            } else {
                                // The listener makes the final decision. If it returns false, the
                                // dialog stays open, and the configured error message is shown
                                // only when one was given.
                                boolean isCorrect = mListener.onInputDialogPositiveClick(mDialogId, inputText, mAttachedObject);
                                if (isCorrect) {
                                    dialog.dismiss();
                                } else {
                                    String errorMessage = getArguments().getString(ERROR_MESSAGE);
                                    if (errorMessage != null) {
                                        dialogBinding.errorMsg.setText(errorMessage);
                                        dialogBinding.errorMsg.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * The attached object is passed back unchanged to both listener callbacks. It is not part of
     * the arguments Bundle, so it is not restored when the fragment is recreated.
     */
    public void setAttachedObject(Object attachedObject) {
        this.mAttachedObject = attachedObject;
    }

    public interface OnButtonClickListener extends CustomDialogFragment.OnClickListener {

        /**
         * Method invoked by {@link InputDialogFragment} when the positive button is pressed an the value is valid
         *
         * @param dialogId       The unique id of this type of dialog
         * @param inputText      the text entered by the user
         * @param attachedObject Possible object to be attached to the dialog
         * @return true if the value is valid.
         */
        boolean onInputDialogPositiveClick(Integer dialogId, String inputText, @Nullable Object attachedObject);

        /**
         * Method invoked by {@link InputDialogFragment} when the negative button is pressed
         *
         * @param dialogId       The unique id of this type of dialog
         * @param attachedObject Possible object to be attached to the dialog
         */
        void onInputDialogNegativeClick(Integer dialogId, @Nullable Object attachedObject);
    }
}
