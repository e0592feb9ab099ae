/*
 * Screen over the pending operations kept in the local database. onResume and each
 * UploadOperationEvent reload the list through loadOperaciones, which also closes the screen once
 * nothing is left. The adapter reports edit and delete taps by operation code. Editing hands that
 * code to NewScanActivity. Deleting first asks through a QuestionDialogFragment that carries the
 * code as its attached object, and on yes removes the operation and reloads.
 */
package es.obvetor.stockmanager.view.listener;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.databinding.ActivityOperacionesPendientesBinding;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TLOperaciones;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.event.UploadOperationEvent;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.CustomActivity;
import es.obvetor.stockmanager.view.dialog.QuestionDialogFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the operations waiting to be sent or that failed (finished, failed, timed out, under
 * review). Failed ones and those under review can be reopened; any of them can be deleted. The
 * list follows the uploads, and the screen closes when it becomes empty.
 */
public class NewOperacionesPendientes extends CustomActivity implements QuestionDialogFragment.OnButtonClickListener {

    /**
     * Tells the discard question apart in the dialog callbacks, which this activity receives for
     * any QuestionDialogFragment it hosts.
     */
    private static final int ID_DISCARD_OPERATION_DIALOG = 1;

    /**
     * One database helper serves both the list and the Operacion built for each deletion.
     */
    private TBaseDatos baseDatos;
    /**
     * Reloaded in place by loadOperaciones and never replaced, because the adapter keeps this same
     * instance.
     */
    private TLOperaciones lOperaciones;
    private AdapterOperacion adapterOperacion;

    public static void execOperacionesPendientes(Context context) {
        context.startActivity(new Intent(context, NewOperacionesPendientes.class));
    }

    /**
     * For a notification: works with the application context, so the activity starts in a new
     * task.
     */
    public static Intent getActivityIntent(Context context) {
        return new Intent(context, NewOperacionesPendientes.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOperacionesPendientesBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_operaciones_pendientes);
        setTitle(R.string.pending_operations);

        baseDatos = new TBaseDatos(this);
        lOperaciones = new TLOperaciones(baseDatos);
        adapterOperacion = new AdapterOperacion(lOperaciones);
        adapterOperacion.onEventosOperacion = new AdapterOperacion.OnEventosOperacion() {
            @Override
            public void oneditarOperacion(int operacion) {
                NewScanActivity.ExecNewScanActivityOperacion(NewOperacionesPendientes.this, operacion);
            }

            @Override
            public void onBorrarOperacion(int operacion) {
                showDiscardOperationDialog(operacion);
            }
        };
        binding.recycler.setLayoutManager(new LinearLayoutManager(this));
        binding.recycler.setAdapter(adapterOperacion);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another screen was on top, such as
        // an operation edited in NewScanActivity.
        loadOperaciones();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The go-offline and go-online actions are taken off this screen's menu; removeItem does
        // nothing for an id the menu lacks.
        menu.removeItem(R.id.action_go_offline);
        menu.removeItem(R.id.action_go_online);
        return super.onPrepareOptionsMenu(menu);
    }

    private void loadOperaciones() {
        lOperaciones.loadAllOperacionesPendientes();
        adapterOperacion.notifyDataSetChanged();
        // The list can be empty from the start or after the last operation was uploaded or
        // deleted; the toast explains why the screen disappears.
        if (lOperaciones.count() == 0) {
            Toaster.showLongToast(R.string.no_pending_operations);
            finish();
        }
    }

    /**
     * Uploaded operations are deleted by the upload service, which posts this event from its own
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadOperation(UploadOperationEvent event) {
        // A reload on a screen that is already finishing could toast and call finish a second
        // time.
        if (!isFinishing()) {
            loadOperaciones();
        }
    }

    private void showDiscardOperationDialog(int codigo) {
        // index is -1 when the code is not in the loaded list, and that case gets the general
        // message. Example: an operation whose ESTADO is TEstado.TIMEDOUT gets the timed-out text,
        // while any other state or a missing entry gets the plain one.
        int index = lOperaciones.indexOfOperacion(codigo);
        int messageId = index != -1 && lOperaciones.getOperacion(index).ESTADO == TEstado.TIMEDOUT
                ? R.string.discard_timed_out_operation_msg : R.string.discard_operation_msg;
        QuestionDialogFragment dialog = QuestionDialogFragment.newInstance(ID_DISCARD_OPERATION_DIALOG, getString(R.string.discard_operation),
                getString(messageId), R.string.yes, R.string.no, true, true);
        // The code travels with the dialog and comes back as attachedObject in the click callback.
        dialog.setAttachedObject(codigo);
        dialog.show(getFragmentManager());
    }

    @Override
    public void onQuestionDialogPositiveClick(int dialogId, @Nullable Object attachedObject) {
        if (dialogId == ID_DISCARD_OPERATION_DIALOG) {
            int codigo = (Integer) attachedObject;
            Operacion operacion = new Operacion(baseDatos);
            // The operation is loaded first, then deleteFromBD is called on it with the same code.
            operacion.loadFromBD(codigo, 41);
            operacion.deleteFromBD(codigo, true);
            // Reloading refreshes the list and closes the screen if that was the last operation.
            loadOperaciones();
        }
    }

    /**
     * No leaves the operation as it is.
     */
    @Override
    public void onQuestionDialogNegativeClick(int dialogId, @Nullable Object attachedObject) {
    }
}
