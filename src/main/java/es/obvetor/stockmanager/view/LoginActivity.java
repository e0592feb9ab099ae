/*
 * Login screen that prepares the app each time it resumes. While no settings exist it sends the
 * user to SettingsActivity. On API 23 and later it then requests external storage write
 * permission. After that it inflates the data-bound layout, clears the current employee and
 * seller, attaches a LoginViewModel, and checks for a newer app version at most once per activity
 * instance. Password dialogs opened through showPasswordDialog report back through
 * onInputDialogPositiveClick, which passes the typed value to the view model by dialog id. The
 * permission answer ends in a non-cancelable dialog that restarts or exits the process.
 */
package es.obvetor.stockmanager.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.databinding.ActivityLoginBinding;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.view.dialog.CustomDialogFragment;
import es.obvetor.stockmanager.view.dialog.InputDialogFragment;
import es.obvetor.stockmanager.viewmodel.LoginViewModel;

public class LoginActivity extends CustomActivity
        implements InputDialogFragment.OnButtonClickListener {

    /**
     * Dialog ids handed to InputDialogFragment and switched on again in showPasswordDialog and
     * onInputDialogPositiveClick; a new dialog type needs a case in both.
     */
    public final static int ID_DIALOG_EMPLOYEE_PASSWORD = 1;
    public final static int ID_DIALOG_APP_PASSWORD = 2;
    /**
     * Stays null until onResume builds the layout; onOptionsItemSelected,
     * onInputDialogPositiveClick, onActivityResult and the else branch in onResume dereference it,
     * so they rely on that having happened.
     */
    private LoginViewModel mViewModel;
    /**
     * Set before the first validateVersion call so later resumes of the same instance skip the
     * version check.
     */
    private boolean mVersionValidated = false;
    /**
     * Set once the storage permission request (code 3) has returned, whatever the answer; from
     * then on onResume skips all setup, leaving the restart or exit dialog in charge.
     */
    private boolean mStoragePermission = false;

    @Override
    protected void onPostResume() {
        SystemUtil.writeLogString("LOAC1.");
        super.onPostResume();
        SystemUtil.writeLogString("LOAC2.");
        // The action bar can be null when the theme provides none, hence the check; the login
        // screen shows no Up arrow.
        ActionBar actionBar = getSupportActionBar();
        SystemUtil.writeLogString("LOAC3.");
        if (actionBar != null) {
            SystemUtil.writeLogString("LOAC4.");
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        SystemUtil.writeLogString("LOAC5.");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SystemUtil.writeLogString("LOAC6.");
        // Settings stays reachable from the login screen while the online and offline items are
        // removed; super runs afterwards, on the trimmed menu.
        MenuItem menuItem = menu.findItem(R.id.action_settings);
        menuItem.setVisible(true);

        menu.removeItem(R.id.action_go_offline);
        menu.removeItem(R.id.action_go_online);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SystemUtil.writeLogString("LOAC7.");
        // Only the settings item is handled here; super still runs for every item so the base
        // activity can react to the rest.
        if (item.getItemId() == R.id.action_settings) {
            SystemUtil.writeLogString("LOAC8.");
            mViewModel.navigateToSettings();
        }
        return super.onOptionsItemSelected(item);
    }

    private void validateVersion() {
        SystemUtil.writeLogString("LOAC9.");
        // The progress bar is shown first and the check is posted 100 ms later on the main looper,
        // so the bar gets a chance to draw before the version check runs on that same thread.
        showProgressBar(getString(R.string.checking_version), false);
        // display the progress bar before executing the task
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isNewVersionAvaiable;
                    try {
                        SystemUtil.writeLogString("LOAC10.");
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        isNewVersionAvaiable = mViewModel.isNewVersionAvailable(pInfo.versionName);
                        SystemUtil.writeLogString("IsNewVersionAvaiable=" + String.valueOf(isNewVersionAvaiable));
                    } finally {
                        SystemUtil.writeLogString("LOAC11.");
                        hideProgressBar();
                    }
                    // download new version in case
                    if (isNewVersionAvaiable) {
                        // download new version
                        SystemUtil.writeLogString("LOAC12.");
                        downloadNewVersion();
                    }
                } catch (Exception e) {
                    SystemUtil.writeLogFile("LoginActivity.validateVersion", e);
                    e.printStackTrace();
                    App.getBus().post(new MessageEvent(e.getMessage()));
                }
            }
        }, 100);

    }

    private void downloadNewVersion() {
        SystemUtil.writeLogString("LOAC13.");
        // Same show-then-post pattern as validateVersion, giving the progress bar 100 ms to appear
        // before the download call runs on the main thread.
        showProgressBar(getString(R.string.downloading_new_version), false);
        // display the progress bar before executing the task
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SystemUtil.writeLogString("LOAC14.");
                    mViewModel.downloadNewVersion();
                } finally {
                    SystemUtil.writeLogString("LOAC15.");
                    hideProgressBar();
                }
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            SystemUtil.writeLogString("ONRESUME");
            // Without saved settings the user goes to SettingsActivity and nothing else happens on
            // this pass; the checks run again when the activity resumes.
            if (!Settings.defined()) {
                startActivity(new Intent(this, SettingsActivity.class));
            } else {
                // Runtime permission applies only from API 23; request code 3 must match the one
                // checked in onRequestPermissionsResult.
                if ((Build.VERSION.SDK_INT >= 23) && !mStoragePermission && !permissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //no permission granted.
                    SystemUtil.writeLogString("LOAC18.");
                    askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                } else {
                    if (!mStoragePermission) {
                        SystemUtil.writeLogString("LOAC19.");
                        // On the first resume mViewModel is null, so the flag stays false and the
                        // layout is built; afterwards the view model's flag, set through
                        // onActivityResult, decides.
                        boolean basicOperationsConfigured = false;
                        if (mViewModel != null) {
                            SystemUtil.writeLogString("LOAC20.");
                            basicOperationsConfigured = mViewModel.isEmptyConfiguredOperations();
                            SystemUtil.writeLogString(String.valueOf(basicOperationsConfigured));
                        }
                        // Example: a result with request code 1, RESULT_OK and
                        // emptyConfiguredOperations=true makes the next resume skip the rebuild
                        // once and reset the flag, so the resume after that rebuilds again.
                        if (!basicOperationsConfigured) {
                            if (!mVersionValidated) {
                                SystemUtil.writeLogString("LOAC29.");
                                mVersionValidated = true;
                                // validate current version
                                validateVersion();
                            }
                            SystemUtil.writeLogString("LOAC21.");
                            // clean some things
                            OperationModel.getInstance().setCurrentEmployee(null);
                            TDatosGlobales.getInstance().setVendedorActual(null);
                            // inflate view with data binding and assign binding variables
                            ActivityLoginBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
                            SystemUtil.writeLogString("LOAC22.");
                            // A view model retained across a configuration change is reused;
                            // otherwise a new one is built around this binding.
                            mViewModel = (LoginViewModel) getLastCustomNonConfigurationInstance();
                            if (mViewModel == null) {
                                SystemUtil.writeLogString("LOAC23.");
                                mViewModel = new LoginViewModel(binding);
                            }
                            SystemUtil.writeLogString("LOAC24.");
                            setViewModel(mViewModel);
                            SystemUtil.writeLogString("LOAC25.");
                            binding.setViewModel(mViewModel);
                            SystemUtil.writeLogString("LOAC26.");
                            // Applies the bindings at once instead of waiting for the next frame.
                            binding.executePendingBindings();
                            SystemUtil.writeLogString("LOAC28.");
                            // With no connection the user is sent straight to settings.
                            if (!ConnectionManager.isOnline()) {
                                mViewModel.navigateToSettings();
                            }
                        } else {
                            SystemUtil.writeLogString("LOAC30.");
                            mViewModel.setEmptyConfiguredOperations(false);
                        }
                    }
                }
            }
            SystemUtil.writeLogString("LOAC31.");
            // Old log files are purged on every resume that gets this far without an exception.
            SystemUtil.deleteAllFilesLogAnteriores();
            SystemUtil.writeLogString("LOAC32.");
        }
        catch (Exception ex) {
            SystemUtil.writeLogFile("LoginActivity.onResume", ex);
            ex.printStackTrace();
            App.getBus().post(new MessageEvent(ex.getMessage()));
            finish();
        }
    }

    public void showPasswordDialog(int dialogId, @Nullable String errorMessage) {
        // if there is no AlertDialog on the screen, display it
        CustomDialogFragment customDialogFragment;
        // Stays empty for an id that matches neither dialog constant.
        String message = "";
        switch (dialogId) {
            case ID_DIALOG_EMPLOYEE_PASSWORD:
                SystemUtil.writeLogString("LOAC33.");
                message = App.getContext().getString(R.string.input_employee_password);
                break;
            case ID_DIALOG_APP_PASSWORD:
                SystemUtil.writeLogString("LOAC34.");
                message = App.getContext().getString(R.string.input_app_password);
                break;
        }
            SystemUtil.writeLogString("LOAC35.");
            // A dialog already tagged "myDialog" is shown again as it is, so errorMessage only
            // reaches a newly created dialog.
            customDialogFragment = (CustomDialogFragment)getFragmentManager().findFragmentByTag("myDialog");
            if(customDialogFragment == null) {
                SystemUtil.writeLogString("LOAC36.");
                // The password input type masks the typed text; the dialog id travels with the
                // dialog so the click callback can tell the two apart.
                InputDialogFragment.newInstance(dialogId, App.getContext().getString(R.string.password), message,
                        R.string.ok, R.string.cancel, false, true, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                        null, false, errorMessage, null, 0).show(getFragmentManager());
            }else {
                SystemUtil.writeLogString("LOAC37.");
                customDialogFragment.show(getFragmentManager());
        }
    }

    @Override
    public boolean onInputDialogPositiveClick(Integer dialogId, String value, @Nullable Object extra) {
        // The view model's answer is returned to the dialog; an unknown id returns true.
        switch (dialogId) {
            case ID_DIALOG_EMPLOYEE_PASSWORD:
                SystemUtil.writeLogString("LOAC38.");
                return mViewModel.inputEmployeePassword(value);
            case ID_DIALOG_APP_PASSWORD:
                SystemUtil.writeLogString("LOA39.");
                return mViewModel.inputSettingsPassword(value);
        }
        return true;
    }

    @Override
    public void onInputDialogNegativeClick(Integer dialogId, @Nullable Object extra) {
        // nothing to do
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SystemUtil.writeLogString("LOAC40.");
        // Only request code 1 with RESULT_OK is handled, and then data must be non-null; a missing
        // extra counts as false.
        if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            SystemUtil.writeLogString("LOAC41A");
            mViewModel.setEmptyConfiguredOperations(data.getBooleanExtra("emptyConfiguredOperations", false));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 3) {
            SystemUtil.writeLogString("LOAC41BIS.");
            // Marked even when the user refuses, which stops onResume from asking again.
            mStoragePermission = true;
            // Checks the current state of both read and write permission instead of reading
            // grantResults.
            if (permissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && permissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                SystemUtil.writeLogString("LOAC41BIS2.");
                new AlertDialog.Builder(this)
                        .setTitle(R.string.attention)
                        .setMessage(R.string.permissionStorageRestart)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SystemUtil.writeLogString("LOAC42.");
                                        // Starts the app's launch intent with
                                        // FLAG_ACTIVITY_CLEAR_TOP, then System.exit ends this
                                        // process; if there is no launch intent the dialog just
                                        // closes.
                                        Intent i = getBaseContext().getPackageManager()
                                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                        if (i != null) {
                                            SystemUtil.writeLogString("LOAC43.");
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i);
                                            System.exit(0);
                                        }
                                    }
                                }
                        )
                        .setCancelable(false)
                        .show();
            } else {
                SystemUtil.writeLogString("LOAC44.");
                new AlertDialog.Builder(this)
                        .setTitle(R.string.attention)
                        .setMessage(R.string.permissionStorageDenied)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Without the permission, the OK button terminates the
                                        // process.
                                        System.exit(0);
                                    }
                                }
                        )
                        .setCancelable(false)
                        .show();
            }
        }
    }
}
