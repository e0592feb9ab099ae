/*
 * Posts notifications for operations that need revision, timed out or failed, and each one opens
 * the pending-operations screen from NewOperacionesPendientes when tapped. The three public
 * methods differ only in title string and notification id, and all of them go through
 * makeAndNotify.
 */
package es.obvetor.stockmanager.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.view.listener.NewOperacionesPendientes;

public class Notifier {

    /**
     * Notification ids: posting again with the same id replaces the earlier notification, so each
     * problem kind keeps at most one entry while different kinds appear side by side.
     */
    public static final int ID_UPLOADING = 1;
    private static final int ID_UPLOADING_REVISION = 3;
    private static final int ID_UPLOADING_TIME_OUT = 2;
    private static final int ID_UPLOADING_FAILED = 4;
    private Context mContext;

    public Notifier(Context context) {
        mContext = context;
    }

    public void notifyOperationRevisionRequired() {
        makeAndNotify(Operation.State.REVISION, R.string.notif_operation_revision_required, ID_UPLOADING_REVISION);
    }

    public void notifyUploadTimeout() {
        makeAndNotify(Operation.State.TIMED_OUT, R.string.notif_operation_timed_out, ID_UPLOADING_TIME_OUT);
    }

    public void notifyWsResultError() {
        makeAndNotify(Operation.State.FAILED, R.string.notif_operation_failed, ID_UPLOADING_FAILED);
    }

    private void makeAndNotify(Operation.State requestedWsResult, int textMsg, int notificationId) {
        Intent intent = NewOperacionesPendientes.getActivityIntent(mContext);
        // Request code 1 with FLAG_UPDATE_CURRENT makes all three kinds share one PendingIntent,
        // updated with the latest intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification on tap; the red light blinks 200 ms on, 500 ms off.
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_upload_error)
                .setContentTitle(mContext.getString(textMsg))
                .setContentText(mContext.getString(R.string.tap_to_review))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLights(Color.RED, 200, 500)
                .build();
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the notification service is unavailable, nothing is posted.
        if (notificationManager != null)
            notificationManager.notify(notificationId, notification);
    }
}
