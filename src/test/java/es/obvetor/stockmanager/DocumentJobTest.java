/*
 * Checks, through Robolectric and the test server, how an operation gets its document. It may be
 * picked from the server's list after a supplier or customer is chosen, loaded page by page,
 * selected as several orders at once, entered by series and number, or started new. New documents
 * and header dates go through a date picker, and the server accepts or refuses each choice with a
 * message. Each test logs in, starts an operation from the home screen, follows each screen it
 * opens and passes results back with returnResult.
 */
package es.obvetor.stockmanager;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import es.obvetor.stockmanager.view.ItemSelectionActivity;
import es.obvetor.stockmanager.view.listener.EDoc;
import es.obvetor.stockmanager.view.listener.NewEDocs;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;
import es.obvetor.stockmanager.view.listener.SeleccionClientesActivity;
import es.obvetor.stockmanager.view.listener.SeleccionProveedoresActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Choosing the operation's document: from the server's list (NewEDocs) or by series and
 * number (EDoc), or a new one, with the inventory date and the warehouse lock date validated by
 * the server.
 */
public class DocumentJobTest extends OperationJobTestBase {

    @Test
    public void serverDocumentIsPickedOrANewOneStarted() {
        // Passing a password makes logIn answer the password dialog that appears after the
        // employee is tapped.
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Pedido a proveedor");
        NewEDocs documents = pickSupplier(scan, "TEXTIL NORTE SL");
        // Only the pending order of that supplier.
        assertTrue(shown(documents).containsAll(Arrays.asList("PC", "12", "S-9")));
        assertFalse(shown(documents).contains("13"));
        tap(documents, "S-9");
        // Delivers the list's result to the scan screen, which then shows the chosen document's
        // date, line count and units.
        returnResult(documents, scan);
        assertTrue(shown(scan).containsAll(Arrays.asList("31/01/2024", "Líneas: 2", "Uds.: 10")));
        // The stored operation takes the document's number, 12.
        assertEquals(12, stored(scan).NUMERO);

        leave(scan);
        resume(home);
        scan = startOperation(home, "Albarán de compra");
        documents = pickSupplier(scan, "ACME SUMINISTROS SA");
        // Starting a new document instead of picking one still returns to the scan screen, which
        // stays open with zero lines.
        documents.findViewById(R.id.botNuevoDoc).performClick();
        idle();
        returnResult(documents, scan);
        assertFalse(scan.isFinishing());
        assertTrue(shown(scan).contains("Líneas: 0"));

        // A transfer lists only the documents to its destination: TR-2 goes to 2, TR-3 to 3.
        leave(scan);
        resume(home);
        scan = startOperation(home, "Traspaso entre almacenes");
        documents = follow(scan, NewEDocs.class);
        assertTrue(shown(documents).containsAll(Arrays.asList("TR", "2")));
        // 3 is the number of the transfer to the other destination and must not be listed.
        assertFalse(shown(documents).contains("3"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Pedido a proveedor");
        NewEDocs documents = pickSupplier(scan, "TEXTIL NORTE SL");
        // A page holds the server's 9 records, more than the screen shows: PC-12 and PC-1 to PC-8.
        assertTrue(shown(documents).containsAll(Arrays.asList("12", "1", "8")));
        assertFalse(shown(documents).contains("9"));
        RecyclerView list = documents.findViewById(R.id.recycler);
        // Scrolling by one list height reaches the end, which asks the server for the next page.
        list.scrollBy(0, list.getHeight());
        idle();
        // Each number must appear exactly once: 9 arrives with the second page, and nothing from
        // the first page is repeated.
        for (String number : new String[]{"12", "1", "2", "3", "4", "5", "6", "7", "8", "9"}) {
            assertEquals(number, 1, Collections.frequency(shown(documents), number));
        }
    }

    @Test
    public void severalOrdersAreDispatchedTogether() {
        NewScanActivity scan = startOperation(logIn("LUIS", "1234"), "Servir pedidos");
        NewEDocs documents = ordersOf(scan, "MODAS PEREZ SL");
        // A long click on the row holding CLI-55 starts the multi-selection, after which plain
        // taps add documents.
        View row = longClickableRow(documents, "CLI-55");
        row.performLongClick();
        idle();
        tap(documents, "CLI-56");
        // The header counts the selection: two documents after the long click and the tap.
        assertTrue(shown(documents).contains("2 documentos"));
        choose(documents, R.id.action_multi_selection_finish);
        returnResult(documents, scan);
        // The lines of both orders are merged on the scan screen, giving three lines and their
        // barcodes.
        assertTrue(shown(scan).containsAll(Arrays.asList("Líneas: 3", "8400000000035", "8400000000202", "8400000000011")));
    }

    @Test
    public void holdingAPressOnAnOrderSelectsItWithoutAlsoClickingIt() {
        NewScanActivity scan = startOperation(logIn("LUIS", "1234"), "Servir pedidos");
        NewEDocs documents = ordersOf(scan, "MODAS PEREZ SL");
        View row = longClickableRow(documents, "CLI-55");
        long down = SystemClock.uptimeMillis();
        // The down event is held for twice the long-press timeout, so the long press fires before
        // the up event arrives.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        // The up event must not also count as a click: the screen stays open and one document is
        // selected.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertFalse(documents.isFinishing());
        assertTrue(shown(documents).contains("1 documento"));
    }

    /** Picks the customer in the order fulfilment's header and opens the list of its orders. */
    private NewEDocs ordersOf(NewScanActivity scan, String customer) {
        // The order fulfilment opens the customer list first; the orders list follows once a
        // customer is returned.
        SeleccionClientesActivity customers = follow(scan, SeleccionClientesActivity.class);
        tap(customers, customer);
        returnResult(customers, scan);
        return follow(scan, NewEDocs.class);
    }

    /**
     * Climbs from the view showing the text to the first long-clickable ancestor; the text must be
     * shown below such a view.
     */
    private static View longClickableRow(NewEDocs documents, String text) {
        View row = shownText(documents.getWindow().getDecorView(), text);
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void documentNumberIsCheckedWithTheServer() {
        NewMainActivity home = logIn("LUIS", "1234");
        // A new document asks for its customer.
        NewScanActivity scan = startOperation(home, "Albarán por número");
        // This operation takes its document by series and number in EDoc rather than from a list.
        EDoc document = follow(scan, EDoc.class);
        document.findViewById(R.id.botNuevoDoc).performClick();
        idle();
        // A new document here needs a customer, so EDoc opens the customer list and gets the
        // customer back before returning to the scan screen.
        SeleccionClientesActivity customers = follow(document, SeleccionClientesActivity.class);
        tap(customers, "MODAS PEREZ SL");
        returnResult(customers, document);
        returnResult(document, scan);
        assertTrue(shown(scan).containsAll(Arrays.asList("MODAS PEREZ SL", "Líneas: 0")));
        // Choosing MODAS PEREZ SL stores 2 in CODCLIPROV.
        assertEquals(2, stored(scan).CODCLIPROV);

        leave(scan);
        resume(home);
        scan = startOperation(home, "Albarán por número");
        document = follow(scan, EDoc.class);
        enter(document, "AV", "99");
        // AV-99 is refused with the server's message, and EDoc stays open for another try.
        assertTrue(toastShown("El documento AV-99 no existe"));
        assertFalse(document.isFinishing());
        enter(document, "AV", "5");
        // AV-5 exists, so its customer, date and single line reach the scan screen.
        returnResult(document, scan);
        assertTrue(shown(scan).containsAll(Arrays.asList("CLIENTE CONTADO", "12/01/2024", "Líneas: 1")));
    }

    @Test
    public void inventoryDateIsValidatedByTheServer() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Inventario");
        // Inventory first shows a filter dialog, which must be confirmed before the document list
        // opens.
        confirmFilter();
        NewEDocs documents = follow(scan, NewEDocs.class);
        // The first date is refused as an already regularized inventory and the second as a locked
        // date; the list stays open until a date is accepted.
        newDocumentOf(documents, 2024, 1, 15);
        assertTrue(toastShown(app.getString(R.string.regularized_inventory)));
        newDocumentOf(documents, 2023, 6, 1);
        assertTrue(toastShown(app.getString(R.string.date_locked)));
        assertFalse(documents.isFinishing());
        newDocumentOf(documents, 2024, 2, 1);
        returnResult(documents, scan);
        assertTrue(shown(scan).contains("01/02/2024"));
    }

    @Test
    public void lockedWarehouseDateIsRefusedWithTheServersMessage() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Traspaso a elegir");
        // Each pass opens the next warehouse selection and returns the tapped warehouse, Central
        // first and Tienda Norte second.
        for (String warehouse : new String[]{"Central", "Tienda Norte"}) {
            ItemSelectionActivity warehouses = follow(scan, ItemSelectionActivity.class);
            tap(warehouses, warehouse);
            returnResult(warehouses, scan);
        }
        NewEDocs documents = follow(scan, NewEDocs.class);
        newDocumentOf(documents, 2023, 6, 1);
        // The refusal shows the server's own message text for the locked warehouse.
        assertTrue(toastShown("El almacén 1 está bloqueado hasta 31/12/2023"));
        assertFalse(documents.isFinishing());
        newDocumentOf(documents, 2024, 3, 1);
        returnResult(documents, scan);
        assertTrue(shown(scan).contains("01/03/2024"));

        // The date of the header is checked in the same way (the same message again within a
        // few seconds is shown once).
        scan.findViewById(R.id.lFecha).performClick();
        idle();
        // A refused header date leaves the earlier date shown.
        pickDate(2023, 7, 1);
        assertTrue(shown(scan).contains("01/03/2024"));
        scan.findViewById(R.id.lFecha).performClick();
        idle();
        // An accepted date replaces it.
        pickDate(2024, 4, 2);
        assertTrue(shown(scan).contains("02/04/2024"));
    }

    @Test
    public void emptyListStartsANewDocumentButLeavesAReception() {
        NewMainActivity home = logIn("LUIS", "1234");
        // The configured customer has no orders: a new one is started at once.
        NewScanActivity scan = startOperation(home, "Pedido de cliente");
        NewEDocs documents = follow(scan, NewEDocs.class);
        // The list has nothing to show, and its result starts a new document for the configured
        // customer.
        returnResult(documents, scan);
        assertFalse(scan.isFinishing());
        assertTrue(shown(scan).contains("CLIENTE CONTADO"));

        leave(scan);
        resume(home);
        scan = startOperation(home, "Servir pedidos");
        SeleccionClientesActivity customers = follow(scan, SeleccionClientesActivity.class);
        tap(customers, "CLIENTE CONTADO");
        returnResult(customers, scan);
        documents = follow(scan, NewEDocs.class);
        // For order fulfilment an empty list shows this message, and its result makes the scan
        // screen finish instead of starting a new document.
        assertTrue(toastShown(app.getString(R.string.no_orders_to_display)));
        returnResult(documents, scan);
        assertTrue(scan.isFinishing());
    }

    private NewEDocs pickSupplier(NewScanActivity scan, String supplier) {
        SeleccionProveedoresActivity suppliers = follow(scan, SeleccionProveedoresActivity.class);
        tap(suppliers, supplier);
        returnResult(suppliers, scan);
        return follow(scan, NewEDocs.class);
    }

    /**
     * Presses the new-document button, then answers the date picker it opens with the given day.
     */
    private void newDocumentOf(NewEDocs documents, int year, int month, int day) {
        documents.findViewById(R.id.botNuevoDoc).performClick();
        idle();
        pickDate(year, month, day);
    }

    /**
     * Fills in series and number and presses OK; EDoc then checks the document with the server.
     */
    private void enter(EDoc document, String series, String number) {
        ((EditText) document.findViewById(R.id.ESerie)).setText(series);
        ((EditText) document.findViewById(R.id.ENumero)).setText(number);
        document.findViewById(R.id.botOk).performClick();
        idle();
    }

    private void confirmFilter() {
        // The filter dialog is confirmed through its own botOk view rather than a dialog button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.botOk).performClick();
        idle();
    }
}
