package es.obvetor.stockmanager.view;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.event.SwitchOfflineEvent;
import es.obvetor.stockmanager.event.SwitchOnlineEvent;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.viewmodel.ActivityViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of every activity: the layout's toolbar as action bar, the shared options menu with the
 * online/offline switch, a progress dialog, permission helpers, and event bus subscribers tied to
 * the activity's life. The activity itself is registered on the bus from onCreate to onDestroy.
 */
public abstract class CustomActivity extends AppCompatActivity {

    /**
     * Changed through setViewModel, so the replaced model releases its tone generator.
     */
    protected ActivityViewModel mViewModel;

    private Toolbar mToolbar;
    private ProgressDialog mProgressDialog;
    private final List<Object> mSubscribers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a class with no @Subscribe methods. The two handlers at the end of this
        // class satisfy that for every subclass.
        App.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the UI thread, so runOnUiThread dismisses the dialog at once, before
        // the window goes.
        hideProgressBar();
        for (Object subscriber : mSubscribers) {
            App.getBus().unregister(subscriber);
        }
        mSubscribers.clear();
        App.getBus().unregister(this);
        // A view model kept for the recreated activity keeps its tone generator.
        if (mViewModel != null && !isChangingConfigurations()) {
            mViewModel.releaseToneGenerator();
        }
        super.onDestroy();
    }

    /**
     * The layout's toolbar (@id/toolbar), when it has one, becomes the action bar, with the up
     * arrow shown.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // When the layout has no toolbar this is null and fails instanceof, so mToolbar keeps its
        // previous value. Only setContentView(int) does this; the other setContentView overloads
        // skip it.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            mToolbar = (Toolbar) toolbar;
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    protected void setViewModel(ActivityViewModel viewModel) {
        // Passing the same instance again keeps its tone generator.
        if (mViewModel != null && mViewModel != viewModel) {
            mViewModel.releaseToneGenerator();
        }
        mViewModel = viewModel;
    }

    /**
     * Keeps the view model across a configuration change; LoginActivity takes it back with
     * getLastCustomNonConfigurationInstance.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Null when the activity has no view model.
        return mViewModel;
    }

    /**
     * Registers the subscriber on the event bus until the activity is destroyed. A subscriber of
     * the same class registered earlier is unregistered, so a view model rebuilt on each resume
     * replaces the old one.
     */
    public void registerSubscriber(Object subscriber) {
        for (Iterator<Object> iterator = mSubscribers.iterator(); iterator.hasNext(); ) {
            Object registered = iterator.next();
            // Compares exact classes, not instanceof, so a subclass's subscriber does not replace
            // its parent's.
            if (registered != subscriber && registered.getClass() == subscriber.getClass()) {
                App.getBus().unregister(registered);
                iterator.remove();
            }
        }
        // A subscriber already registered elsewhere is neither registered again nor tracked, so
        // onDestroy will not unregister it.
        if (!App.getBus().isRegistered(subscriber)) {
            App.getBus().register(subscriber);
            mSubscribers.add(subscriber);
        }
    }

    //------------------------------------------------------------------ Progress

    public void showProgressBar() {
        showProgressBar(null, false);
    }

    /**
     * Shows the progress dialog, or updates the one already shown. Safe from any thread.
     */
    public void showProgressBar(final String message, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is shown for an activity that is finishing.
                if (isFinishing()) {
                    return;
                }
                if (mProgressDialog == null) {
                    // Created once and reused, so repeated calls update one dialog instead of
                    // stacking new ones.
                    mProgressDialog = new ProgressDialog(CustomActivity.this);
                    mProgressDialog.setIndeterminate(true);
                }
                mProgressDialog.setMessage(message);
                mProgressDialog.setCancelable(cancelable);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    /**
     * Does nothing when no progress dialog is shown. Safe from any thread.
     */
    public void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is kept after dismiss, for reuse by the next showProgressBar.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    //--------------------------------------------------------------- Permissions

    public boolean permissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in onRequestPermissionsResult with the same request code. Before API 23
     * permissions are granted at install time and nothing is asked.
     */
    public void askForPermission(String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Activity.requestPermissions exists only from API 23.
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    //------------------------------------------------------------------- Toolbar

    /**
     * Changes the toolbar's text only; the activity title (getTitle) stays as it was.
     */
    public void setToolbarTitle(CharSequence title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    public void setToolbarBackgroundColor(int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
    }

    //---------------------------------------------------------------------- Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Shows the go-offline item while online and the go-online item while offline; subclasses
     * that removed them are left alone.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem goOnline = menu.findItem(R.id.action_go_online);
        MenuItem goOffline = menu.findItem(R.id.action_go_offline);
        // ConnectionManager is not queried when neither item is in the menu.
        if (goOnline != null || goOffline != null) {
            boolean online = ConnectionManager.isOnline();
            if (goOnline != null) {
                goOnline.setVisible(!online);
            }
            if (goOffline != null) {
                goOffline.setVisible(online);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts like back and returns to the previous screen, not a declared parent
                // activity.
                onBackPressed();
                return true;
            case R.id.action_go_online:
            case R.id.action_go_offline:
                toggleConnection();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Goes through the view model when there is one (it toasts the result); activities without
     * one toast here.
     */
    private void toggleConnection() {
        if (mViewModel != null) {
            mViewModel.toggleConnection();
        } else {
            ConnectionManager.toggleConnection();
            Toaster.showShortToast(ConnectionManager.isOnline() ? R.string.switched_to_online : R.string.switched_to_offline);
        }
        // Rebuilds the menu so onPrepareOptionsMenu swaps the visible item.
        invalidateOptionsMenu();
    }

    /**
     * MAIN delivers on the UI thread even when the switch happens in the background, as
     * invalidateOptionsMenu needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchOnlineEvent(SwitchOnlineEvent event) {
        invalidateOptionsMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchOfflineEvent(SwitchOfflineEvent event) {
        invalidateOptionsMenu();
    }
}
