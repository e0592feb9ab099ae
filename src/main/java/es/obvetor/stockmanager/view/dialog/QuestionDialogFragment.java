/*
 * Shows a two-button question dialog and reports the choice to an OnButtonClickListener, passing
 * along an optional object the caller attached. The button texts come from string resource ids.
 * newInstance stores the id, texts and two flags in the arguments, and onCreate reads them back
 * before onCreateDialog builds the dialog. The positive button always notifies; the negative
 * button and the back key notify only when mNotifyNegative is set and otherwise just close the
 * dialog. mBindBackToNegativeButton decides whether back acts like the negative button or only
 * cancels.
 */
package es.obvetor.stockmanager.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

public class QuestionDialogFragment extends CustomDialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String DIALOG_ID = "dialogId";
    private static final String POSITIVE_BTN_TEXT_ID = "posTextId";
    private static final String NEGATIVE_BTN_TEXT_ID = "negTextId";
    private static final String NOTIFY_NEGATIVE = "notifyNegative";
    private static final String BIND_BACK_NEGATIVE = "bindBackNeg";

    /**
     * mPosTextId and mNegTextId are string resource ids handed straight to the builder's button
     * setters.
     */
    private int mDialogId, mPosTextId, mNegTextId;
    private String mTitle, mMessage;
    private boolean mNotifyNegative;
    private boolean mBindBackToNegativeButton;

    private OnButtonClickListener mListener;

    public interface OnButtonClickListener extends CustomDialogFragment.OnClickListener {
        void onQuestionDialogPositiveClick(int dialogId, @Nullable Object attachedObject);
        void onQuestionDialogNegativeClick(int dialogId, @Nullable Object attachedObject);
    }

    /**
     * Set through setAttachedObject and returned unchanged in both callbacks; it is not in the
     * arguments, so only this instance holds it.
     */
    private Object mAttachedObject;

    /**
     * Factory method to construct a new DialogFragment object.
     * @param pDialogId The parent can identify the fragment using this.
     * @param pTitle The title for the popup
     * @param pMessage The message for the popup
     * @param pPosTextId The Text for the positive button
     * @param pNegTextId The Text for the negative button
     * @param pNotifyNegative Allows to notify the client. Otherwise, just close the dialog.
     * @return Custom DialogFragment
     */
    public static QuestionDialogFragment newInstance(int pDialogId,
                                                     @Nullable String pTitle, @Nullable String pMessage,
                                                     int pPosTextId, int pNegTextId, boolean pNotifyNegative,
                                                     boolean pBindBackToNegativeButton) {
        QuestionDialogFragment fragment = new QuestionDialogFragment();
        Bundle args = new Bundle();
        args.putInt(DIALOG_ID, pDialogId);
        args.putInt(POSITIVE_BTN_TEXT_ID, pPosTextId);
        args.putInt(NEGATIVE_BTN_TEXT_ID, pNegTextId);
        args.putBoolean(NOTIFY_NEGATIVE, pNotifyNegative);
        args.putBoolean(BIND_BACK_NEGATIVE, pBindBackToNegativeButton);
        if (pTitle != null)
            args.putString(TITLE, pTitle);
        if (pMessage != null)
            args.putString(MESSAGE, pMessage);
        fragment.setArguments(args);
        return fragment;
    }

    public QuestionDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Narrows the base class's listener to OnButtonClickListener; a non-null listener of
        // another type throws ClassCastException.
        mListener = (OnButtonClickListener)super.mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogId = getArguments().getInt(DIALOG_ID);
        mPosTextId = getArguments().getInt(POSITIVE_BTN_TEXT_ID);
        mNegTextId = getArguments().getInt(NEGATIVE_BTN_TEXT_ID);
        // A missing title or message comes back as null, and the dialog is then built without it.
        mTitle = (String)getArguments().get(TITLE);
        mMessage = (String)getArguments().get(MESSAGE);
        mNotifyNegative = getArguments().getBoolean(NOTIFY_NEGATIVE);
        mBindBackToNegativeButton = getArguments().getBoolean(BIND_BACK_NEGATIVE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(mPosTextId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mListener.onQuestionDialogPositiveClick(mDialogId, mAttachedObject);
                    }
                })
                .setNegativeButton(mNegTextId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Without notification the dialog is cancelled, so the listener hears
                        // nothing about the negative choice.
                        if (mNotifyNegative) {
                            mListener.onQuestionDialogNegativeClick(mDialogId, mAttachedObject);
                        } else
                            dialog.cancel();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        //-> Handle Back button event
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            if (mBindBackToNegativeButton) {
                                // When the back key is bound to the negative action, the listener
                                // is called if notification is on and the dialog is dismissed, as
                                // for the button.
                                if (mNotifyNegative) {
                                    mListener.onQuestionDialogNegativeClick(mDialogId, mAttachedObject);
                                }
                                dialog.dismiss();
                            } else {
                                // When not bound, back only cancels the dialog and never calls the
                                // listener, whatever mNotifyNegative says.
                                dialog.cancel();
                            }
                            return true;
                        }
                        return false;
                    }
                });
        if (mTitle != null)
            builder.setTitle(mTitle);
        if (mMessage != null)
            builder.setMessage(mMessage);
        AlertDialog alertDialog = builder.create();
        // Touches outside do not close the dialog, so the choice must come from a button or the
        // back key.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    public void setAttachedObject(Object attachedObject) {
        mAttachedObject = attachedObject;
    }
}
