/*
 * Drives the scan screen like a user would: it opens it for a user and a job, types or broadcasts
 * codes, taps, and answers prompts. It then checks both what the screen shows and what the test
 * server keeps. The first test expands each collapsed section of the item card and reads table
 * rows by their header. The second changes a location, a barcode and a reference, then opens a new
 * look-up to read them back. The third links an unknown scanned code to an item inside a purchase
 * delivery note.
 */
package es.obvetor.stockmanager;

import android.app.AlertDialog;

import com.aihook.tableview.lib.TableFixHeaders;

import es.obvetor.stockmanager.view.listener.NewScanActivity;
import es.obvetor.stockmanager.view.listener.SeleccionProveedoresActivity;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Looking up an item, and changing its data from the device: each change is kept
 * by the server and shows in a second look-up.
 */
public class ItemJobTest extends ScanScreenTestBase {

    @Test
    public void itemCardShowsStocksPricesCodesAndProperties() {
        NewScanActivity scan = open("ANA", null, "Consulta de artículos");
        // The look-up shows the stock of all sizes and colours of a reference.
        type(scan, "CAM-OX");
        waitForText(scan, "CAMISA OXFORD");
        scan.findViewById(R.id.itemcollapsedstocks).performClick();
        // Each expand click is followed by idle() so the section's tables are filled before they
        // are read.
        idle();
        TableFixHeaders bySizeColor = scan.findViewById(R.id.stocks_sizeColor);
        // tableRow gives the cells of the row headed "ROJO", so this pins both the values and
        // their column order.
        assertEquals(Arrays.asList("5", "4"), tableRow(bySizeColor, "ROJO"));
        assertEquals(Arrays.asList("3", "0"), tableRow(bySizeColor, "AZUL"));
        // One size and colour: its stock in each warehouse.
        tapCell(bySizeColor, "L", "ROJO");
        TableFixHeaders byWarehouse = scan.findViewById(R.id.stocks_warehouse);
        // The Central row also carries the location "A-02", so containsAll checks the values
        // without depending on their position or on extra cells.
        assertTrue(tableRow(byWarehouse, "Central").containsAll(Arrays.asList("4", "A-02")));
        assertEquals(Arrays.asList("1"), tableRow(byWarehouse, "Tienda Norte"));
        assertTrue(texts(scan).contains("L/ROJO"));

        scan.findViewById(R.id.itemcollapsedprecioscompra).performClick();
        idle();
        // A 12.00 price less 10% gives 12.00 × 0.90 = 10.80, the net value expected in the same
        // row.
        assertTrue(tableRow(scan.findViewById(R.id.purchase_prices), "6 - TEXTIL NORTE SL").containsAll(Arrays.asList("12.00", "10%", "10.80")));
        scan.findViewById(R.id.itemcollapsedpreciosventa).performClick();
        idle();
        assertTrue(tableRow(scan.findViewById(R.id.sale_prices), "MAYORISTA (EUR)").containsAll(Arrays.asList("22.50", "0%")));
        scan.findViewById(R.id.itemcollapsedidentificadoresbutton).performClick();
        idle();
        assertEquals("8400000000035", text(scan, R.id.itemexpandedidentificadoresbarcode));
        assertEquals(Arrays.asList("TN-OX"), tableRow(scan.findViewById(R.id.references), "6 - TEXTIL NORTE SL"));
        scan.findViewById(R.id.itemcollapsedproperties).performClick();
        idle();
        assertTrue(shownTexts(scan.findViewById(R.id.itemexpandedproperties)).containsAll(
                Arrays.asList("2024", "TEXTIL", "CAMISERÍA", "CAMISAS", "OXFORD CO")));
        leave(scan);

        // A serial item: a row for each serial number, with its stock in the look-up's warehouse.
        scan = open("ANA", null, "Consulta de artículos");
        type(scan, "MOV-X1");
        waitForText(scan, "MÓVIL X1");
        scan.findViewById(R.id.itemcollapsedstocks).performClick();
        idle();
        TableFixHeaders bySerial = scan.findViewById(R.id.stocks_sizeColor);
        // A serial item fills the same size/colour table, with one row per serial number.
        assertEquals(Arrays.asList("1"), tableRow(bySerial, "SN0001"));
        assertEquals(Arrays.asList("1"), tableRow(bySerial, "SN0002"));
        // SN0003 still has a row even though its stock is 0.
        assertEquals(Arrays.asList("0"), tableRow(bySerial, "SN0003"));
    }

    @Test
    public void locationBarcodeAndReferenceAreKeptByTheServer() {
        NewScanActivity scan = open("ANA", null, "Consulta de artículos");
        type(scan, "8400000000011");
        waitForText(scan, "CAMISA OXFORD");
        tap(scan, "A-01");
        // The first tap opens a prompt, and going back must close it without saving. Only the
        // second tap is answered.
        AlertDialog prompt = dialog();
        back(prompt);
        assertFalse(prompt.isShowing());
        tap(scan, "A-01");
        answer("Z-09");
        // The new location is read from the server, not from the screen, so the check proves the
        // value was stored.
        assertEquals("Z-09", server.getLocation(10, "M", "ROJO", "1"));

        scan.findViewById(R.id.itemcollapsedidentificadoresbutton).performClick();
        idle();
        // Tapping the empty second-barcode placeholder fills that slot. The first barcode must
        // stay first.
        tap(scan, "Sin Cod. barras 2");
        answer("7700000000011");
        assertEquals(Arrays.asList("8400000000011", "7700000000011", ""), server.getBarcodes(10, "M", "ROJO"));

        TableFixHeaders references = scan.findViewById(R.id.references);
        // The cell whose row and column headers are both the add label starts a new reference.
        tapCell(references, app.getString(R.string.add), app.getString(R.string.add));
        answer("OX-77");
        // The look-up has no supplier.
        assertTrue(server.getReferences(10).contains("-1:OX-77"));
        leave(scan);

        // A second look-up, by the new barcode, shows what the server kept.
        scan = open("ANA", null, "Consulta de artículos");
        type(scan, "7700000000011");
        waitForText(scan, "CAMISA OXFORD");
        // The location changed earlier is shown by the new look-up, which was found through the
        // barcode added earlier.
        assertEquals("Z-09", text(scan, R.id.itemcollapsedstockslocationchangesizecolor));
        scan.findViewById(R.id.itemcollapsedidentificadoresbutton).performClick();
        idle();
        assertEquals("7700000000011", text(scan, R.id.itemexpandedidentificadoresbarcode2));
        assertTrue(shownTexts(scan.findViewById(R.id.references)).contains("OX-77"));
    }

    @Test
    public void unknownBarcodeIsLinkedToTheScannedItem() {
        NewScanActivity scan = open("ANA", null, "Albarán de compra");
        // The supplier is picked in a result activity and handed back before the new document is
        // created.
        SeleccionProveedoresActivity suppliers = followForResult(scan, SeleccionProveedoresActivity.class);
        tap(suppliers, "TEXTIL NORTE SL");
        giveBack(suppliers);
        newDocument(scan);
        scanByBroadcast("8400000000202");
        waitForText(scan, "TAZA CERÁMICA");

        // This code is not known to the server, so a not-found dialog must appear. Confirming it
        // leads to choosing the item.
        scanByBroadcast("5550000000001");
        waitForDialog();
        assertTrue(shownTexts(dialog().getWindow().getDecorView()).contains(app.getString(R.string.barcode_or_ref_not_found)));
        confirm();
        pick("TAZA CERÁMICA");
        // The cup's second barcode is taken: the user is asked before it is replaced.
        waitForDialog();
        assertTrue(shownTexts(dialog().getWindow().getDecorView()).contains(app.getString(R.string.link_barcode)));
        confirm();
        // The total ends in 2 because the cup was counted once by its own barcode and once by the
        // newly linked code.
        waitFor("the linked code scanned", () -> text(scan, R.id.lTotalUds).endsWith(" 2"));
        // The linked code takes the second barcode slot, replacing the value that was there.
        assertEquals("5550000000001", server.getBarcodes(20, ".", ".").get(1));
    }
}
