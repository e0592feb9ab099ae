/*
 * Walks one refused upload from finishing an operation to sending it again. A consumption is
 * finished and uploaded while the server expects another password, then reloaded to check it
 * failed with the formatted server message. A finished count is added, and the notification's
 * content intent opens the pending list. On that list the failed row shows its message and can be
 * edited, while the finished row can only be deleted. Once the reopened operation is finished and
 * sent, the list closes and the home icon hides.
 */
package es.obvetor.stockmanager;

import android.app.NotificationManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewOperacionesPendientes;
import es.obvetor.stockmanager.view.listener.NewScanActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pending operations: an upload the server refuses leaves the operation failed with
 * the server's message and a notification that opens the list of pending and failed operations;
 * there a failed one opens again in the scan screen and any one can be deleted; the home icon
 * counts them as they are finished and sent.
 */
public class PendingOperationsJobTest extends OperationTestBase {

    @Test
    public void refusedUploadIsListedAsFailedAndOpensAgainFromTheNotification() throws Exception {
        NewMainActivity home = logIn("ANA", null);
        NewScanActivity consumption = startOperation(home, "Consumo interno");
        // The operation's code is kept so the row can be reloaded after the upload and matched
        // when the scan screen opens it again.
        int refused = codigo(consumption);
        scan(consumption, "8400000000202");
        finishOperation(consumption);
        leave(consumption);
        resume(home);
        assertEquals("1", pendingIcon(home));

        // The upload runs while the server expects a different password, so it is refused; the
        // empty password is restored right after, so the later upload can succeed.
        server.setPassword("otra");
        forgetStartedServices();
        ConnectionManager.initialize();
        runStartedUpload();
        server.setPassword("");
        // The expected text is the server_error resource formatted with 1 and the refusal text,
        // and it must equal the message stored on the operation.
        String message = String.format(app.getString(R.string.server_error), 1, "Contraseña del servicio incorrecta");
        Operacion operacion = load(refused);
        assertEquals(TEstado.FALLIDA, operacion.ESTADO);
        assertEquals(message, operacion.ESTADOMENSAJE);
        // While its failed operation waits, the consumption cannot start again: a count is finished.
        NewScanActivity count = startOperation(home, "Recuento");
        int finished = codigo(count);
        scan(count, "8400000000400");
        finishOperation(count);
        // Finishing the count shows a list dialog, and its first item is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        leave(count);
        resume(home);
        // The failed consumption and the finished count are both counted, so the icon reads 2.
        assertEquals("2", pendingIcon(home));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the content intent of the notification with id 4 starts the pending list, which
        // is then run from the started intent.
        shadowOf(notifications).getNotification(4).contentIntent.send();
        NewOperacionesPendientes pending = start(NewOperacionesPendientes.class, shadowOf(app).getNextStartedActivity());
        List<String> texts = shownTexts(pending.getWindow().getDecorView());
        assertTrue(texts.contains(app.getString(R.string.failed)) && texts.contains(app.getString(R.string.finished)));
        // Tapping the failed row's info area shows the stored server message as a toast.
        around(pending, app.getString(R.string.failed), R.id.lyInfo).performClick();
        assertTrue(toastShown(message));
        assertFalse(around(pending, app.getString(R.string.finished), R.id.imEditar).isShown());

        // Deleting asks for a confirmation, and only after it is the operation gone from storage
        // and from the list.
        around(pending, app.getString(R.string.finished), R.id.lyBorrarOperacion).performClick();
        idle();
        confirm();
        assertFalse(exists(finished));
        assertFalse(shownTexts(pending.getWindow().getDecorView()).contains(app.getString(R.string.finished)));

        // Editing the failed row reopens it in the scan screen under the same code, and finishing
        // it there moves it to FINALIZADA.
        around(pending, app.getString(R.string.failed), R.id.imEditar).performClick();
        idle();
        NewScanActivity scan = follow(pending, NewScanActivity.class);
        assertEquals(refused, codigo(scan));
        finishOperation(scan);
        assertEquals(TEstado.FINALIZADA, load(refused).ESTADO);
        leave(scan);
        resume(pending);

        // With the password restored this upload succeeds: the operation is removed, the list
        // finishes as nothing is left in it, and the icon hides.
        ConnectionManager.initialize();
        runStartedUpload();
        assertFalse(exists(refused));
        assertTrue(pending.isFinishing());
        assertNull(pendingIcon(home));
    }

    /** The count the home's pending icon shows, null when it is hidden. */
    private String pendingIcon(NewMainActivity home) {
        MenuItem icon = menu(home).findItem(R.id.action_review_pending_operations_icon);
        if (!icon.isVisible()) {
            return null;
        }
        // The count is the text of the first TextView inside the menu item's action view.
        View view = icon.getActionView();
        return ((TextView) first(view, TextView.class)).getText().toString();
    }
}
