package es.obvetor.stockmanager.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * Base of the app's dialogs: the host activity is the listener, and every dialog is shown under
 * the tag "myDialog" (LoginActivity looks its password dialog up by that tag).
 */
public abstract class CustomDialogFragment extends DialogFragment {

    /**
     * Every dialog shares this tag, so a lookup by tag finds whichever app dialog was added last.
     */
    private static final String TAG = "myDialog";

    /**
     * Marker extended by each dialog's own listener interface.
     */
    public interface OnClickListener {
    }

    /**
     * Set from the host activity in onAttach. Subclasses cast it to their own listener type.
     */
    protected OnClickListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the dialog's listener interface.
        mListener = (OnClickListener) activity;
    }

    /**
     * A dialog that is already added is shown again instead of being added a second time.
     */
    public void show(FragmentManager fragmentManager) {
        // FragmentManager does not allow the same instance to be added twice, so an added dialog
        // is only made visible again.
        if (isAdded()) {
            if (getDialog() != null) {
                getDialog().show();
            }
        } else {
            show(fragmentManager, TAG);
        }
    }
}
