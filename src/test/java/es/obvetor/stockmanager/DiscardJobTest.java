/*
 * Drives the two ways a started internal-consumption operation is discarded, and uses exists and
 * load to check whether the stored operation survives. The discard menu item's question is first
 * dismissed by its negative button, then by the back key, and only then confirmed. The back press
 * must drop an operation with nothing scanned but keep one with a scanned line as COMENZADA.
 */
package es.obvetor.stockmanager;

import android.app.AlertDialog;

import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Discarding the current operation: from the menu after its confirmation, and from the
 * back button, which discards only an operation with nothing scanned.
 */
public class DiscardJobTest extends OperationTestBase {

    @Test
    public void menuDiscardsTheOperationOnlyAfterItsConfirmation() {
        NewMainActivity home = logIn("ANA", null);
        NewScanActivity scan = startOperation(home, "Consumo interno");
        int codigo = codigo(scan);
        scan(scan, "8400000000202");

        choose(scan, R.id.action_discard_operation);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // With the negative button, the screen stays open and the operation with its one scan is
        // still stored.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(scan.isFinishing());
        assertTrue(exists(codigo));

        choose(scan, R.id.action_discard_operation);
        question = ShadowAlertDialog.getLatestAlertDialog();
        // back sends the key down and up to the dialog itself, so this checks that the back key
        // closes the question without discarding anything.
        back(question);
        assertFalse(question.isShowing());
        assertFalse(scan.isFinishing());
        assertTrue(exists(codigo));

        choose(scan, R.id.action_discard_operation);
        confirm();
        assertTrue(scan.isFinishing());
        assertFalse(exists(codigo));
    }

    @Test
    public void backDiscardsAnEmptyOperationAndKeepsOneWithLines() {
        NewMainActivity home = logIn("ANA", null);
        NewScanActivity scan = startOperation(home, "Consumo interno");
        int empty = codigo(scan);
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
        assertFalse(exists(empty));

        scan = startOperation(home, "Consumo interno");
        int kept = codigo(scan);
        scan(scan, "8400000000202");
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
        assertEquals(TEstado.COMENZADA, load(kept).ESTADO);
        assertEquals(1, load(kept).lGrupos.count());
    }
}
