package es.obvetor.stockmanager.view;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TQuery;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.databinding.ActivitySettingsBinding;
import es.obvetor.stockmanager.domain.operation.TLOperaciones;
import es.obvetor.stockmanager.event.SettingsChangedEvent;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;
import es.obvetor.stockmanager.viewmodel.SettingsViewModel;

/**
 * Edits the server address and password, the app password, the log and the camera options. The
 * values are written when the screen is left; a change posts SettingsChangedEvent so App rebuilds
 * its web-service client, and the connection is checked again.
 */
public class SettingsActivity extends CustomActivity implements QuestionDialogFragment.OnButtonClickListener {

    private static final int ID_CAMERA_PERMISSION = 4;
    private static final int ID_DISCARD_ALL_OPERATIONS_DIALOG_STEP1 = 1;
    private static final int ID_DISCARD_ALL_OPERATIONS_DIALOG_STEP2 = 2;

    private ActivitySettingsBinding mBinding;
    private SettingsViewModel mSettingsViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        setTitle(R.string.menu_settings);

        mSettingsViewModel = new SettingsViewModel(mBinding);
        setViewModel(mSettingsViewModel);
        mBinding.setViewModel(mSettingsViewModel);

        mBinding.wsHost.setText(Settings.getWsHost());
        mBinding.wsPort.setText(Settings.getWsPort());
        mBinding.wsPassword.setText(Settings.getWsPassword());
        mBinding.appPassword.setText(Settings.getAppPassword());
        mBinding.logActive.setChecked(Settings.getLogActive());

        mBinding.discardAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The operations of the main screens are in SQLite; when there are none, the view
                // model checks its own store and tells the user when that is empty too.
                if (countOperacionesBD() > 0) {
                    showDiscardAllOperationsDialogStep1();
                } else {
                    mSettingsViewModel.discardAllOperationsStep1();
                }
            }
        });
        mBinding.executePendingBindings();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Going online or offline has no meaning before the server is set.
        menu.removeItem(R.id.action_go_offline);
        menu.removeItem(R.id.action_go_online);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including while the camera permission dialog is up, so the values
        // are saved and the connection checked then too.
        saveSettings();
    }

    /**
     * Writes the fields that changed. A new host, port or server password posts
     * SettingsChangedEvent; the connection is checked again in every case, so the screen that
     * opened this one finds the new state when it resumes.
     */
    private void saveSettings() {
        // Host and port are trimmed; passwords are kept exactly as typed.
        String wsHost = mBinding.wsHost.getText().toString().trim();
        String wsPort = mBinding.wsPort.getText().toString().trim();
        String wsPassword = mBinding.wsPassword.getText().toString();
        // Compared before writing: once committed, the getters would return the new values and no
        // change would ever be seen.
        boolean serverChanged = !wsHost.equals(Settings.getWsHost()) || !wsPort.equals(Settings.getWsPort())
                || !wsPassword.equals(Settings.getWsPassword());

        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(Settings.PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putString(Settings.WS_HOST, wsHost);
        editor.putString(Settings.WS_PORT, wsPort);
        editor.putString(Settings.WS_PASSWORD, wsPassword);
        editor.putString(Settings.APP_PASSWORD, mBinding.appPassword.getText().toString());
        editor.putBoolean(Settings.WS_LOGACTIVE, mBinding.logActive.isChecked());
        editor.putBoolean(Settings.MACRO_MODE, mBinding.macroMode.isChecked());
        // commit writes at once, so the event handlers and ConnectionManager below read the new
        // values.
        editor.commit();

        if (serverChanged) {
            App.getBus().post(new SettingsChangedEvent());
        }
        ConnectionManager.initialize();
    }

    /**
     * Asks for the camera when it is not granted yet; the switch always ends up showing whether
     * it is granted.
     */
    public void requestPermissionsIfNecessary() {
        if (!permissionGranted(Manifest.permission.CAMERA)) {
            askForPermission(Manifest.permission.CAMERA, ID_CAMERA_PERMISSION);
        }
        // This reads the state right after asking; the user's answer arrives later in
        // onRequestPermissionsResult.
        mBinding.cameraPermission.setChecked(mSettingsViewModel.isCameraPermissionGranted());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ID_CAMERA_PERMISSION) {
            mBinding.cameraPermission.setChecked(mSettingsViewModel.isCameraPermissionGranted());
        }
    }

    public void showDiscardAllOperationsDialogStep1() {
        QuestionDialogFragment.newInstance(ID_DISCARD_ALL_OPERATIONS_DIALOG_STEP1, getString(R.string.discard_all_operations),
                getString(R.string.discard_all_operations_msg), R.string.yes, R.string.no, true, true).show(getFragmentManager());
    }

    public void showDiscardAllOperationsDialogStep2() {
        QuestionDialogFragment.newInstance(ID_DISCARD_ALL_OPERATIONS_DIALOG_STEP2, getString(R.string.discard_all_operations),
                getString(R.string.scr_discard_all_operations_confirm_msg), R.string.yes, R.string.no, true, true).show(getFragmentManager());
    }

    @Override
    public void onQuestionDialogPositiveClick(int dialogId, @Nullable Object attachedObject) {
        switch (dialogId) {
            // Discarding takes two confirmations: a yes to the first one hands over to the view
            // model's second step.
            case ID_DISCARD_ALL_OPERATIONS_DIALOG_STEP1:
                mSettingsViewModel.discardAllOperationsStep2();
                break;
            case ID_DISCARD_ALL_OPERATIONS_DIALOG_STEP2:
                // The SQLite operations go first, then the view model drops its own store.
                borrarOperacionesBD();
                mSettingsViewModel.dropAllOperations();
                break;
        }
    }

    @Override
    public void onQuestionDialogNegativeClick(int dialogId, @Nullable Object attachedObject) {
    }

    private int countOperacionesBD() {
        TQuery q = new TQuery(new TBaseDatos(this));
        // Counts every row, whatever the operation's state.
        q.SQL = "SELECT COUNT(*) AS NUM FROM OPERACIONES";
        q.open();
        return q.fieldByName("NUM").getAsInteger();
    }

    /**
     * Deletes every operation of the device, whatever its state or seller, with the items created
     * on the server for it.
     */
    private void borrarOperacionesBD() {
        TBaseDatos baseDatos = new TBaseDatos(this);
        TLOperaciones lOperaciones = new TLOperaciones(baseDatos);
        TQuery q = new TQuery(baseDatos);
        q.SQL = "SELECT CODIGO FROM OPERACIONES";
        q.open();
        while (!q.eof()) {
            // Every operation is added to the list and loaded by its code, so the whole table sits
            // in memory before the delete.
            lOperaciones.getOperacion(lOperaciones.addOperacion()).loadFromBD(q.fieldByName("CODIGO").getAsInteger(), 40);
            q.next();
        }
        lOperaciones.deleteAllOperaciones(true);
    }
}
