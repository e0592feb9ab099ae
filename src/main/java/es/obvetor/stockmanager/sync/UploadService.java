package es.obvetor.stockmanager.sync;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.operation.TLOperaciones;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.event.UploadOperationEvent;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.funcionesgenericas.TOutputGenericStockManagerOperacion;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.Toaster;

import javax.annotation.Nullable;

/**
 * Uploads finished and failed operations in the background, one intent at a time on the
 * IntentService worker thread.
 */
public class UploadService extends IntentService {
    private static final String TAG = "UploadService";

    public static final String UPLOAD_PENDING = "uploadPending";
    private static final String QUIET = "quiet";

    /**
     * Not read anywhere in this class; the one retry is written out inline in
     * handleUploadOperation.
     */
    private static final int RETRY_TIMES = 0;

    /**
     * Whether the upload results are hidden from the user.
     */
    @SuppressLint("UseSparseArrays")
    private boolean mQuiet;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground();
    }

    /**
     * From Android O on, a foreground notification needs a channel, so one is created named after
     * the app. Its sound is cleared so each upload stays silent. If the manager is null,
     * startForeground is not called at all.
     */
    private void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = getString(R.string.app_name);
            String channelName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(channelName);
            notificationChannel.setSound(null, null);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                privStartForeground(channelId);
            }
        } else {
            privStartForeground(null);
        }
    }

    private void privStartForeground(@Nullable String channelId) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_upload)
                    .setContentTitle("Uploading operations")
                    .setContentText("Uploading in progress...").setProgress(5, 10, true)
                    .build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            notification = builder.setSmallIcon(R.drawable.ic_upload)
                    .setContentTitle("Uploading operations")
                    .setContentText("Uploading in progress...").setProgress(5, 10, true)
                    .build();
        }

        if (notification != null) {
            // Must run soon after start; on Android O and later a service started in the
            // background is stopped if it does not go foreground.
            startForeground(1, notification);
        }
    }

    public UploadService() {
        super("UploadService");
        // If the process dies mid-upload, the intent is redelivered, so the pending uploads run
        // again.
        setIntentRedelivery(true);
    }

    /**
     * Uploads all finished and failed operations.
     * @param quiet It indicate whether or not the results are shown to the user.
     * @param forceOnline If true, the upload starts without checking the connection.
     */
    public static void uploadPendingOperations(boolean quiet, boolean forceOnline) {
        Context context = App.getContext();

        // When offline the service is not started; the event still lets listeners refresh, and the
        // toast tells the user the upload is queued.
        if (forceOnline || ConnectionManager.isOnline()) {
            context.startService(new Intent(context, UploadService.class)
                    .setAction(UPLOAD_PENDING)
                    .putExtra(QUIET, quiet));
        } else {
            App.getBus().post(new UploadOperationEvent());
            if (!quiet) {
                Toaster.showLongToast(String.format(context.getString(R.string.upload_queued_offline),
                        context.getString(R.string.app_name)));
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Missing extra defaults to not quiet, so results are shown.
            mQuiet = intent.getBooleanExtra(QUIET, false);
            if (action != null) {
                switch (action) {
                    case UPLOAD_PENDING:
                        handleUploadPending();
                        break;
                }
            }
            // Releases the Realm used on this worker thread after every intent, including one with
            // an unknown action.
            App.releaseRealm();
        }
    }

    private void handleUploadPending() {
        TBaseDatos bbdd = new TBaseDatos(App.getContext());
        TLOperaciones lOperaciones = new TLOperaciones(bbdd);
        lOperaciones.loadFinalizadasYFallidas();
        int pendingCount = lOperaciones.count();
        int doneCount = 0;
        // The operations stay in the list after upload, so count() here and in the summary below
        // is the same as pendingCount.
        for (int i = 0; i < lOperaciones.count(); i++) { //Para cada operación
            Operacion operacion = lOperaciones.getOperacion(i);

            boolean resultOk = handleUploadOperation(operacion);

            if (resultOk) {
                doneCount++;
            }
        }

        //En modo silencioso, notificar si hay operaciones fallidas pendientes de revisión.
        if (mQuiet && pendingCount > 0 && lOperaciones.getCountOperacionesFallidasRevision() > 0) {
            App.getNotifier().notifyWsResultError();
        }

        //Mostrar un resumen del resultado con un toast.
        if (pendingCount > 0) {
            // All uploaded still shows no success toast if any operation needs review or timed
            // out.
            if (doneCount == lOperaciones.count()) {
                //Si todas las operaciones se subieron correctamente
                if (lOperaciones.getCountOperacionesFallidasRevision() == 0 &&
                        lOperaciones.getCountFinalizadasTimeOut() == 0)
                    Toaster.showLongToast(R.string.upload_operations_success_all);

            } else if (doneCount == 0) {
                //Si ninguna operacion se subió
                Toaster.showLongToast(R.string.upload_operations_failed_all);

            } else {
                //Si algunas operaciones se subieron.
                Toaster.showLongToast(R.string.upload_operations_failed_some);
            }
        }
    }

    /**
     * Upload given operation.
     * @param operacion Operation to upload.
     * @return True if upload is successful, False otherwise.
     */
    private boolean handleUploadOperation(Operacion operacion) {
        Log.i(TAG, String.format("Uploading operation: %s ......",
                operacion.TIPOOPERACION.getDescripcion(true) + " " + TConvert.intToStr(operacion.CODIGO)));

        //Log
        SystemUtil.writeLogString("SUBIENDO=" + operacion.TIPOOPERACION.getDescripcion(true) + " " + TConvert.intToStr(operacion.CODIGO) + "COUNT=" + TConvert.intToStr(operacion.lGrupos.count()));

        if (operacion.lGrupos.contieneScansOffline()) {
            //Log
            SystemUtil.writeLogString("CONTIENESCANSOFFLINE");
            // Tries to turn offline scans into online ones before upload; the check below decides
            // if that worked.
            operacion.convertirScansOffLineEnOnLine(3, true);
        }

        //Si después de convertir la operación todavía contiene scans offline, no se puede subir.
        if (operacion.lGrupos.contieneScansOffline()) {
            // No subir esta operación y mostrar notificación.
            App.getNotifier().notifyOperationRevisionRequired();

        } else if (operacion.lGrupos.count() == 0) {
            SystemUtil.writeLogString("DESCARTADAPORVACIA " + TConvert.intToStr(operacion.CODIGO));
            return true; //Continuar con la siguiente Operacion

        } else {
            TOutputGenericStockManagerOperacion outputGenericStockManagerOperacion =
                    TGenericStockManagerOperacion.icgCloud_UploadOperacion(operacion);

            // Intenda subirla una segunda vez
            if (!outputGenericStockManagerOperacion.ok) { // Reintentos
                // One retry only, so at most two calls per operation.
                outputGenericStockManagerOperacion= TGenericStockManagerOperacion.icgCloud_UploadOperacion(operacion);
            }

            //Si el resultado del servicio fue Ok.
            if (outputGenericStockManagerOperacion.ok) {
                //Borro la operacion.
                SystemUtil.writeLogString("DESCARTARCODIGOG=" + TConvert.intToStr(operacion.CODIGO));
                // Deleted locally only after the server confirms it; on failure the operation is
                // saved as FALLIDA with the server message, so the next run picks it up again.
                operacion.deleteFromBD(operacion.CODIGO, false);

                //Evento para que las listas se actualicen porque se han borrado datos.
                App.getBus().post(new UploadOperationEvent());

                //Mostrar mensaje de que se ha subido bien si procede.
                if (!mQuiet) {
                    Toaster.showLongToast(R.string.upload_operation_success);
                }
            } else {
                //Si el ws no obtuvo resultado OK. Indico el mensaje de
                // error y guardo la operación en la BBDD.
                operacion.ESTADO = TEstado.FALLIDA;
                operacion.ESTADOMENSAJE = outputGenericStockManagerOperacion.msgerror;
                operacion.saveToBD(11);
            }

            return outputGenericStockManagerOperacion.ok;
        }

        // Reached only when offline scans remain, so the operation is counted as not uploaded.
        return false;
    }
}
