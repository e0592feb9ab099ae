/*
 * Checks the scan screen's editing through the totals it shows: lines and groups are changed and
 * deleted from their swipe menus, a reception is received whole and a dispatch served whole,
 * pending units are counted, and menu options change how a scan counts. Each test opens an
 * operation for ANA, waits for the screen's texts after every asynchronous scan, and asserts on
 * lTotalUds, lNumeroLineas or a row's columns.
 */
package es.obvetor.stockmanager;

import android.view.View;

import es.obvetor.stockmanager.view.listener.NewEDocs;
import es.obvetor.stockmanager.view.listener.NewScanActivity;
import es.obvetor.stockmanager.view.listener.SeleccionClientesActivity;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Editing and deleting lines and groups; receiving or dispatching a whole order;
 * the operation's options; and the pending units of a reception.
 */
public class LinesJobTest extends ScanScreenTestBase {

    @Test
    public void linesAndGroupsAreEditedAndDeletedFromTheirSwipeMenus() {
        NewScanActivity scan = open("ANA", null, "Consumo interno");
        newDocument(scan);
        scanByBroadcast("8400000000202");
        waitForText(scan, "TAZA CERÁMICA");
        rowMenu(scan, R.id.recycler_scan_group, "TAZA CERÁMICA", R.id.botMenulLateralEditarGrupo);
        pickNumber(5);
        // Editing the group's units to 5 makes the operation's total 5.
        assertEquals(app.getString(R.string.qty_colon) + " 5", text(scan, R.id.lTotalUds));

        // The phone's lines are shown in the detail of its group.
        scanByBroadcast("8400000000301");
        waitForText(scan, "MÓVIL X1");
        rowMenu(scan, R.id.recycler_scan_group, "MÓVIL X1", R.id.botMenuLateralScanDetail);
        // In the group's detail the phone's line is found by the no_line text, not by the item's
        // name.
        String line = app.getString(R.string.no_line);
        rowMenu(scan, R.id.recycler_scan, line, R.id.botEditarUnidades);
        pickNumber(3);
        // Total 8 is the cup's 5 plus the phone line's 3, so the total adds across groups.
        assertEquals(app.getString(R.string.qty_colon) + " 8", text(scan, R.id.lTotalUds));
        rowMenu(scan, R.id.recycler_scan, line, R.id.botBorrarScan);
        confirm();
        // Once its line is deleted and confirmed, the phone's name is no longer shown anywhere.
        assertFalse(texts(scan).contains("MÓVIL X1"));

        rowMenu(scan, R.id.recycler_scan_group, "TAZA CERÁMICA", R.id.botMenulLateralBorrarGrupo);
        // Deleting a group asks first with delete_group_msg; only the confirm below removes it.
        assertTrue(shownTexts(dialog().getWindow().getDecorView()).contains(app.getString(R.string.delete_group_msg)));
        confirm();
        assertFalse(texts(scan).contains("TAZA CERÁMICA"));
        // With both groups gone the line count drops to 0.
        assertEquals(app.getString(R.string.lines) + ": 0", text(scan, R.id.lNumeroLineas));
    }

    @Test
    public void wholeOrderIsReceivedAndDispatched() {
        NewScanActivity reception = open("ANA", null, "Recepción de pedidos");
        answer("P-100");
        waitForText(reception, "TAZA CERÁMICA");
        // Nothing received, 12 pending.
        assertEquals(Arrays.asList("TAZA CERÁMICA", "8400000000202", "B-02", "0", "12"), row(reception, R.id.recycler_scan_group, "TAZA CERÁMICA"));
        choose(reception, R.id.action_RecibirTodo);
        assertEquals(app.getString(R.string.qty_colon) + " 12", text(reception, R.id.lTotalUds));
        // A second RecibirTodo undoes the first: 12 units, then 0.
        choose(reception, R.id.action_RecibirTodo);
        assertEquals(app.getString(R.string.qty_colon) + " 0", text(reception, R.id.lTotalUds));
        leave(reception);

        NewScanActivity dispatch = open("ANA", null, "Servir pedidos");
        // Dispatching asks for the customer first, then for the order; each picker's choice is
        // handed back before the next one opens.
        SeleccionClientesActivity customers = followForResult(dispatch, SeleccionClientesActivity.class);
        tap(customers, "MODAS PEREZ SL");
        giveBack(customers);
        NewEDocs orders = followForResult(dispatch, NewEDocs.class);
        tap(orders, "7");
        giveBack(orders);
        waitForText(dispatch, "CAMISA OXFORD");
        choose(dispatch, R.id.action_ServirTodo);
        // Serving all of order 7 gives 5 units.
        assertEquals(app.getString(R.string.qty_colon) + " 5", text(dispatch, R.id.lTotalUds));
    }

    @Test
    public void receptionCountsPendingUnitsAndRefusesItemsNotOrdered() {
        NewScanActivity scan = open("ANA", null, "Recepción de pedidos");
        answer("P-100");
        waitForText(scan, "TAZA CERÁMICA");
        scanByBroadcast("8400000000219");
        waitFor("one cup received", () -> text(scan, R.id.lTotalUds).endsWith(" 1"));
        // A barcode other than the row's still counts for the cup: received 1, pending 12 - 1 =
        // 11.
        assertEquals(Arrays.asList("TAZA CERÁMICA", "8400000000202", "B-02", "1", "11"), row(scan, R.id.recycler_scan_group, "TAZA CERÁMICA"));

        scanByBroadcast("8400000000011");
        // An item the order does not hold is refused with msgArticNoinPedido and adds no line.
        waitForToast(app.getString(R.string.msgArticNoinPedido));
        assertFalse(texts(scan).contains("CAMISA OXFORD"));

        // The operation shows only what is still pending: a line all received is hidden.
        choose(scan, R.id.action_RecibirTodo);
        // After receiving all, the cup has 0 pending and drops out of the pending view.
        assertFalse(texts(scan).contains("TAZA CERÁMICA"));
        choose(scan, R.id.action_show_all_scans);
        assertTrue(toastShown(app.getString(R.string.switched_to_show_all_scans)));
        assertTrue(texts(scan).contains("TAZA CERÁMICA"));
        choose(scan, R.id.action_show_pending_scans);
        assertFalse(texts(scan).contains("TAZA CERÁMICA"));
    }

    @Test
    public void optionsFromTheMenuChangeHowScansCount() {
        NewScanActivity scan = open("ANA", null, "Ajuste de inventario");
        newDocument(scan);
        // With ask_quantity on, each scan opens a number dialog, and picking 3 sets 3 units.
        choose(scan, R.id.action_ask_quantity);
        scanByBroadcast("8400000000202");
        waitForDialog();
        pickNumber(3);
        assertEquals(app.getString(R.string.qty_colon) + " 3", text(scan, R.id.lTotalUds));

        choose(scan, R.id.action_do_not_ask_quantity);
        assertTrue(toastShown(app.getString(R.string.switched_to_do_not_ask_quantity)));
        choose(scan, R.id.action_read_negative_quantity);
        assertTrue(toastShown(app.getString(R.string.switched_to_read_negative_quantity)));
        scanByBroadcast("8400000000202");
        // With no quantity asked and negative reading on, scanning the same barcode takes one off:
        // 3 - 1 = 2.
        waitFor("a negative unit", () -> text(scan, R.id.lTotalUds).endsWith(" 2"));
        // Negative mode also shows the botCodBarrasMenos control.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.botCodBarrasMenos).getVisibility());
    }
}
