/*
 * Base for view models bound to an activity layout. It reaches the context and the hosting
 * CustomActivity through the binding's root view, and wraps ConnectionManager's toggles. It also
 * owns a ToneGenerator that lives until releaseToneGenerator is called.
 */
package es.obvetor.stockmanager.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;
import android.media.AudioManager;
import android.media.ToneGenerator;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;

public abstract class ActivityViewModel extends BaseObservable {

    ViewDataBinding mBinding;

    /**
     * Created with every instance on the notification stream at volume 100. It holds an audio
     * resource until released.
     */
    ToneGenerator mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);

    public ActivityViewModel(ViewDataBinding binding) {
        mBinding = binding;
    }

    protected Context getContext() {
        return mBinding.getRoot().getContext();
    }

    public CustomActivity getActivity() {
        // The cast throws ClassCastException if the root view's context is not a CustomActivity.
        return (CustomActivity) mBinding.getRoot().getContext();
    }

    /**
     * Shows a toast for the new state and returns true when the app is now online.
     */
    public boolean toggleConnection() {
        boolean doOnline = ConnectionManager.toggleConnection();

        if (doOnline) {
            Toaster.showShortToast(R.string.switched_to_online);
        } else {
            Toaster.showShortToast(R.string.switched_to_offline);
        }

        return doOnline;
    }

    public boolean toggleConnectionAuto() {
        return ConnectionManager.toggleConnectionAuto();
    }

    /**
     * Nulling the field after release makes a second call do nothing.
     */
    public void releaseToneGenerator() {
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }

}
