package es.obvetor.stockmanager.view.listener;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.databinding.ActivityNewMainBinding;
import es.obvetor.stockmanager.databinding.IconPendingOperationsBinding;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.domain.operation.TLInfoConfiguracionOperacion;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.event.UploadOperationEvent;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.viewmodel.IconPendingOperationsViewModel;

/**
 * Home screen: one card per operation configuration the logged-in seller may use, and the
 * pending-operations icon. A tap on a card starts or resumes that operation.
 */
public class NewMainActivity extends CustomActivity {

    private ActivityNewMainBinding mBinding;
    private TLInfoConfiguracionOperacion lConfig;
    private AdapterOperacionLauncher adapterOperacionLauncher;
    private MenuItem mMenuItem;
    private IconPendingOperationsBinding mIconBinding;
    private IconPendingOperationsViewModel mIconPendingOperationsViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_main);
        // Requires a logged-in seller. getVendedorActual() is dereferenced with no check.
        setTitle(TDatosGlobales.getInstance().getVendedorActual().NOMBRE);

        TBaseDatos baseDatos = new TBaseDatos(this);
        // The server parameters (decimals, page size, dimension names...) are refreshed once per
        // login; offline the stored ones are kept.
        if (ConnectionManager.isOnline()) {
            TGenericStockManagerOperacion.icgCloud_loadParametros(baseDatos);
        }

        // The adapter holds this same instance. refreshOperaciones reloads it in place and then
        // notifies the adapter.
        lConfig = new TLInfoConfiguracionOperacion(baseDatos);
        adapterOperacionLauncher = new AdapterOperacionLauncher(lConfig);
        adapterOperacionLauncher.onEventosLauncher = new AdapterOperacionLauncher.OnEventosLauncher() {
            @Override
            public void onClick(int code) {
                // code is whatever the adapter reports for the tapped card. It is passed on
                // unchanged to start the scan screen.
                NewScanActivity.ExecNewScanActivityTipoOperacion(NewMainActivity.this, code);
            }
        };
        mBinding.recycler.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recycler.setAdapter(adapterOperacionLauncher);

        mIconPendingOperationsViewModel = new IconPendingOperationsViewModel(NewMainActivity.this);
        // Registered here so that it receives the UploadOperationEvent posted on every resume.
        registerSubscriber(mIconPendingOperationsViewModel);
    }

    @Override
    protected void onResume() {
        try {
            // Any failure during resume, including in super, is logged and reported, and it closes
            // the screen.
            super.onResume();
            // The icon's view model answers with a new count, the menu and refreshOperaciones.
            App.getBus().post(new UploadOperationEvent());
        } catch (Exception e) {
            SystemUtil.writeLogFile("NewMainActivity.onResume", e);
            e.printStackTrace();
            App.getBus().post(new MessageEvent(e.getMessage()));
            finish();
        }
    }

    /**
     * Reloads the configurations (from the server when it has a newer version) and the state of
     * their operations. Safe from any thread. With no configuration at all the screen closes and
     * tells LoginActivity through the "emptyConfiguredOperations" result.
     */
    public void refreshOperaciones() {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so bus callbacks from
        // other threads can call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A posted refresh can run after finish(). Skipping it avoids a second empty-list
                // toast and finish.
                if (isFinishing()) {
                    return;
                }
                lConfig.loadFromBD(TDatosGlobales.getInstance().getVendedorActual().CODUSUARIO);
                if (lConfig.count() == 0) {
                    // The name is lowercased with the default locale to fit inside the sentence of
                    // not_found_on_server.
                    Toaster.showLongToast(String.format(getString(R.string.not_found_on_server), getString(R.string.configured_operations).toLowerCase()));
                    // RESULT_OK with this extra is what lets the caller tell "no configurations"
                    // apart from a plain back press.
                    setResult(RESULT_OK, new Intent().putExtra("emptyConfiguredOperations", true));
                    finish();
                } else {
                    adapterOperacionLauncher.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item comes from the menu that super inflates. If it were absent, getActionView()
        // would throw.
        mMenuItem = menu.findItem(R.id.action_review_pending_operations_icon);
        // Bound once per menu: binding clears the layout tag, so the same action view cannot be
        // bound a second time.
        mIconBinding = IconPendingOperationsBinding.bind(mMenuItem.getActionView());
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-run each time the menu is prepared, so the icon follows the view model's current
        // visibility.
        if (mMenuItem != null) {
            mMenuItem.setVisible(mIconPendingOperationsViewModel.isVisible());
            mIconBinding.setViewModel(mIconPendingOperationsViewModel);
        } else {
            Log.e("NewMainActivity", "mMenuItem is null");
        }
        // The text entry is always shown. It is the menu path to the pending list.
        menu.findItem(R.id.action_review_pending_operations_text).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_review_pending_operations_text) {
            NewOperacionesPendientes.execOperacionesPendientes(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
