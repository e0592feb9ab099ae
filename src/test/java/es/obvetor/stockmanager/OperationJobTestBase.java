package es.obvetor.stockmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;

import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the home screen, the operation header and the document choice share: the
 * user's way back from a screen opened for a result, the date picker, and the operation as the
 * app stored it.
 */
public abstract class OperationJobTestBase extends AppTestBase {

    /** Taps the operation's card on the home screen and follows to the scan screen it opens. */
    protected NewScanActivity startOperation(NewMainActivity home, String card) {
        tap(home, card);
        return follow(home, NewScanActivity.class);
    }

    /** The screen opened for a result has finished: its result reaches the screen that asked. */
    protected void returnResult(Activity child, Activity parent) {
        // The child must have finished itself, else its result is not final.
        assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
        // The child's own intent stands as the request it answers.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Sets the shown date picker to the day (month 1..12) and presses OK. */
    protected void pickDate(int year, int month, int day) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no date is asked", dialog != null && dialog.isShowing());
        // DatePicker months run 0..11, so month 3 is set as 2.
        first(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static List<String> shown(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** The operation of the scan screen as the app keeps it in its database. */
    protected Operacion stored(NewScanActivity scan) {
        // A fresh database helper reads what the app stored, not a copy held by the screen.
        Operacion operacion = new Operacion(new TBaseDatos(app));
        // Reads -1 when the screen was started without an operation code.
        operacion.loadFromBD(scan.getIntent().getIntExtra("CODIGOOPERACION", -1), 0);
        return operacion;
    }
}
