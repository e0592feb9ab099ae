/*
 * Drives the home screen after a log-in through three paths: which operation cards an employee
 * sees, the pending icon that counts finished operations not yet sent, and tapping a card to start
 * an operation or go back to one in course. startOperation and stored come from
 * OperationJobTestBase. stored reads the operation back from the database by the screen's
 * CODIGOOPERACION extra, so finalizar acts on the same record the scan screen shows. pendingIcon
 * and card find the menu item and a card's root layout for the assertions.
 */
package es.obvetor.stockmanager;

import android.view.MenuItem;
import android.view.View;

import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen with the employee's operations and the pending-operations icon, and
 * starting an operation or resuming the one of that type already started.
 */
public class HomeJobTest extends OperationJobTestBase {

    @Test
    public void homeShowsTheEmployeesOperationsAndHowManyArePending() {
        NewMainActivity home = logIn("LUIS", "1234");
        assertTrue(shown(home).containsAll(Arrays.asList("Pedido a proveedor", "Inventario", "Ajuste de inventario", "Traspaso a elegir")));
        // With nothing finished yet the icon is expected hidden; it is checked again after the
        // finalizar below.
        assertFalse(pendingIcon(home).isVisible());

        // An operation finished and not yet sent is pending: the icon counts it and its card
        // cannot start another one.
        NewScanActivity scan = startOperation(home, "Movimientos de stock");
        stored(scan).finalizar();
        // Home is resumed so it rebuilds from what was stored; the icon and card checks only come
        // after that.
        resume(home);
        assertTrue(pendingIcon(home).isVisible());
        // The icon's action view shows the count as text, so one finished operation reads "1".
        assertEquals(Arrays.asList("1"), shownTexts(pendingIcon(home).getActionView()));
        tap(home, "Movimientos de stock");
        assertTrue(toastShown(app.getString(R.string.another_operation_in_course)));
        // No screen is started, so the card is refused before any navigation happens.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void operationsOfOtherEmployeesAreLeftOutAndTheListIsKeptOffline() throws Exception {
        NewMainActivity home = logIn("MARTA", "0000");
        List<String> cards = shown(home);
        assertTrue(cards.contains("Pedido a proveedor"));
        assertFalse(cards.contains("Ajuste de inventario"));

        // The server is moved to deadPort(), and resuming must neither close home nor change its
        // cards, so the list comes from what was loaded before.
        useServer(deadPort());
        resume(home);
        assertFalse(home.isFinishing());
        assertEquals(cards, shown(home));
    }

    @Test
    public void tappingAnOperationStartsItOrResumesTheStartedOne() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Movimientos de stock");
        assertEquals("Movimiento de stock", scan.getTitle().toString());
        // -1 is the default when the extra is missing, so code > 0 proves the scan screen was
        // given an operation code.
        int code = scan.getIntent().getIntExtra("CODIGOOPERACION", -1);
        assertTrue(code > 0);

        resume(home);
        // imPuntosSuspensivos marks the card of the operation in course; the card of an operation
        // not started keeps it invisible.
        assertEquals(View.VISIBLE, card(home, "Movimientos de stock").findViewById(R.id.imPuntosSuspensivos).getVisibility());
        assertEquals(View.INVISIBLE, card(home, "Pedido a proveedor").findViewById(R.id.imPuntosSuspensivos).getVisibility());
        NewScanActivity again = startOperation(home, "Movimientos de stock");
        // A second tap on the same card opens the scan screen with the same code instead of a new
        // operation.
        assertEquals(code, again.getIntent().getIntExtra("CODIGOOPERACION", -1));
    }

    private MenuItem pendingIcon(NewMainActivity home) {
        return menu(home).findItem(R.id.action_review_pending_operations_icon);
    }

    private static View card(NewMainActivity home, String description) {
        View view = shownText(home.getWindow().getDecorView(), description);
        // Climbs from the text view to the card's root, operationLayout. A null text gives a
        // NullPointerException, and reaching the decor view without a match ends in a
        // ClassCastException on its non-View parent.
        while (view.getId() != R.id.operationLayout) {
            view = (View) view.getParent();
        }
        return view;
    }
}
