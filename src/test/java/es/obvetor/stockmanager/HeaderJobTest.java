/*
 * Checks the header that the scan screen gathers before scanning starts, one operation type at a
 * time. Each test follows the selection screens the scan screen opens and picks an entry by its
 * shown text. returnResult hands each pick back, and the test then asserts both what the scan
 * screen shows and the codes kept in stored(scan). Most tests end by following to NewEDocs, while
 * label printing is asserted to open no further screen. Every login uses LUIS with a password, so
 * logIn also answers the password dialog.
 */
package es.obvetor.stockmanager;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.view.ItemSelectionActivity;
import es.obvetor.stockmanager.view.listener.NewEDocs;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;
import es.obvetor.stockmanager.view.listener.SeleccionClientesActivity;
import es.obvetor.stockmanager.view.listener.SeleccionProveedoresActivity;
import es.obvetor.stockmanager.view.listener.SeleccionSimpleActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The operation's header as each operation type asks for it: supplier or customer, series,
 * warehouses, label printing settings, the inventory item filter and the supplier order to
 * receive.
 */
public class HeaderJobTest extends OperationJobTestBase {

    @Test
    public void purchaseAsksForASupplierAndSaleForACustomer() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Pedido a proveedor");
        SeleccionProveedoresActivity suppliers = follow(scan, SeleccionProveedoresActivity.class);
        assertTrue(shown(suppliers).containsAll(Arrays.asList("ACME SUMINISTROS SA", "TEXTIL NORTE SL")));
        tap(suppliers, "TEXTIL NORTE SL");
        returnResult(suppliers, scan);
        assertTrue(shown(scan).contains("TEXTIL NORTE SL"));
        // TEXTIL NORTE SL is stored as CODCLIPROV 6, and further down MODAS PEREZ SL is stored as
        // 2.
        assertEquals(6, stored(scan).CODCLIPROV);
        follow(scan, NewEDocs.class);

        // The purchase screen is closed and home is brought back before the sale opens a new scan
        // screen.
        leave(scan);
        resume(home);
        scan = startOperation(home, "Albarán de venta");
        SeleccionClientesActivity customers = follow(scan, SeleccionClientesActivity.class);
        EditText search = customers.findViewById(R.id.search_input);
        // The search is fired through the keyboard's search action. After it, CLIENTE CONTADO,
        // whose name does not contain perez, must no longer be listed.
        search.setText("perez");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertFalse(shown(customers).contains("CLIENTE CONTADO"));
        tap(customers, "MODAS PEREZ SL");
        returnResult(customers, scan);
        assertTrue(shown(scan).contains("MODAS PEREZ SL"));
        assertEquals(2, stored(scan).CODCLIPROV);
        follow(scan, NewEDocs.class);
    }

    @Test
    public void seriesIsValidatedByTheServer() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Consumo sin serie");
        // The series dialog gets a series the server lacks. A new dialog, not the one just
        // answered, must then be showing, and SERIE stays empty.
        AlertDialog asked = answer("XX");
        assertTrue(toastShown("La serie XX no existe"));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != asked && again.isShowing());
        assertEquals("", stored(scan).SERIE);

        // answer always takes the newest dialog, which is the one asked again, so CI goes into
        // that dialog.
        answer("CI");
        assertEquals("CI", stored(scan).SERIE);
        assertTrue(shown(scan).contains("Almacén: Central"));
        follow(scan, NewEDocs.class);
    }

    @Test
    public void transferAsksForBothWarehousesNotTheSameTwice() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Traspaso a elegir");
        ItemSelectionActivity warehouses = follow(scan, ItemSelectionActivity.class);
        assertTrue(shown(warehouses).containsAll(Arrays.asList("Central", "Tienda Norte", "Almacén Sur")));
        tap(warehouses, "Central");
        returnResult(warehouses, scan);

        // The second warehouse list leaves out the origin picked above, so one warehouse cannot be
        // both origin and destination.
        warehouses = follow(scan, ItemSelectionActivity.class);
        assertFalse(shown(warehouses).contains("Central"));
        tap(warehouses, "Tienda Norte");
        returnResult(warehouses, scan);
        assertTrue(shown(scan).containsAll(Arrays.asList("Almacén de origen: Central", "Almacén de destino: Tienda Norte")));
        Operacion operacion = stored(scan);
        // Central and Tienda Norte are stored by their codes, 1 and 2.
        assertEquals("1", operacion.CODALMACENORIGEN);
        assertEquals("2", operacion.CODALMACENDESTINO);
        follow(scan, NewEDocs.class);
    }

    @Test
    public void labelPrintingAsksForPrinterDesignRateAndOfferDate() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Etiquetas a elegir");
        ItemSelectionActivity printers = follow(scan, ItemSelectionActivity.class);
        // The printer list must hold exactly these entries in this order, with the terminal's own
        // printers first.
        assertEquals(Arrays.asList("Impresoras del terminal", "ZEBRA1", "ZEBRA2"), shown(printers));
        tap(printers, "ZEBRA2");
        returnResult(printers, scan);
        ItemSelectionActivity designs = follow(scan, ItemSelectionActivity.class);
        tap(designs, "Etiqueta estante");
        returnResult(designs, scan);
        ItemSelectionActivity rates = follow(scan, ItemSelectionActivity.class);
        tap(rates, "MAYORISTA");
        returnResult(rates, scan);
        // pickDate sets the offer date; of that date, only the year, 2030, is checked below
        // through FECHAOFERTA.anyo.
        pickDate(2030, 1, 15);

        assertTrue(shown(scan).containsAll(Arrays.asList("ZEBRA2", "Diseño: Etiqueta estante", "Tarifa: MAYORISTA")));
        Operacion operacion = stored(scan);
        assertEquals(4, operacion.CODDISENYO);
        assertEquals(2, operacion.CODTARIFA);
        assertEquals(2030, operacion.FECHAOFERTA.anyo);
        // Label printing works without a document.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void inventoryFilterIsPickedFromDepartmentSectionAndBrand() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Inventario");
        // The inventory filter is an AlertDialog. Each of its buttons opens a
        // SeleccionSimpleActivity, whose pick is returned to the scan screen, not to the dialog.
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        filter.findViewById(R.id.botDpto).performClick();
        idle();
        SeleccionSimpleActivity list = follow(scan, SeleccionSimpleActivity.class);
        tap(list, "HOGAR");
        returnResult(list, scan);
        filter.findViewById(R.id.botSeccion).performClick();
        idle();
        list = follow(scan, SeleccionSimpleActivity.class);
        // Once HOGAR is the department, the section list no longer offers CAMISERÍA.
        assertFalse(shown(list).contains("CAMISERÍA"));
        tap(list, "ILUMINACIÓN");
        returnResult(list, scan);
        filter.findViewById(R.id.botMarca).performClick();
        idle();
        list = follow(scan, SeleccionSimpleActivity.class);
        tap(list, "CASA BELLA");
        returnResult(list, scan);
        // All three picks must be shown on the filter dialog itself before OK is pressed.
        assertTrue(shownTexts(filter.getWindow().getDecorView()).containsAll(Arrays.asList("HOGAR", "ILUMINACIÓN", "CASA BELLA")));
        filter.findViewById(R.id.botOk).performClick();
        idle();

        assertTrue(shown(scan).contains(app.getString(R.string.MsgFiltrado)));
        Operacion operacion = stored(scan);
        // HOGAR, ILUMINACIÓN and CASA BELLA are stored as the codes 2, 3 and 2.
        assertEquals(2, operacion.FILTROARTICS.DPTO);
        assertEquals(3, operacion.FILTROARTICS.SECCION);
        assertEquals(2, operacion.FILTROARTICS.MARCA);
        follow(scan, NewEDocs.class);
    }

    @Test
    public void inventoryFilterStillWorksAfterTheScreenTurns() {
        NewMainActivity home = logIn("LUIS", "1234");
        // The scan screen is recreated right after it opens. Pressing OK on the latest filter
        // dialog must still mark FILTROARTICS as asked, in the operation of the new instance that
        // turn returned.
        NewScanActivity scan = turn(startOperation(home, "Inventario"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.botOk).performClick();
        idle();

        assertTrue(stored(scan).FILTROARTICS.PREGUNTADO);
    }

    @Test
    public void receptionFindsTheOrderBySupplierOrderNumber() {
        NewMainActivity home = logIn("LUIS", "1234");
        NewScanActivity scan = startOperation(home, "Recepción de pedidos");
        // S-10 matches no pending order. The expected toast is the string resource, a space and
        // the number, and the screen closes.
        answer("S-10");
        assertTrue(toastShown(app.getString(R.string.NoExistenPedidosPendientesConSuPedido) + " S-10"));
        assertTrue(scan.isFinishing());

        // Home is resumed after the reception screen has closed, before the second try.
        resume(home);
        scan = startOperation(home, "Recepción de pedidos");
        answer("S-9");
        // S-9 finds the order of TEXTIL NORTE SL, and the screen shows its two lines with their
        // barcodes.
        assertTrue(shown(scan).containsAll(Arrays.asList("TEXTIL NORTE SL", "Líneas: 2", "8400000000011", "8400000000042")));
    }
}
