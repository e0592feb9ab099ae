/*
 * Drives the scan screen through each way a code can arrive and the checks made on it. Each test
 * opens an operation card from the home screen and takes a new document first. Codes come from a
 * reader broadcast, the typed field or the camera callback. The tests then read the resulting
 * rows, the lines and units totals, toasts and dialogs. Quantity dialogs are checked against the
 * stock of the operation's warehouse, and refusals and unknown codes by what gets added. Offline
 * scans are checked by how they resolve back online, and serial numbers by the list dialog and the
 * server's stored barcodes.
 */
package es.obvetor.stockmanager;

import android.Manifest;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aihook.tableview.lib.TableFixHeaders;

import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;
import es.obvetor.stockmanager.view.listener.SeleccionArticsActivity;
import es.obvetor.stockmanager.view.listener.SeleccionProveedoresActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning items into an operation, and the rules it rests on: the stock limit of the
 * quantity asked, items the server refuses, unknown and ambiguous codes, offline scans and
 * serial numbers.
 */
public class ScanJobTest extends ScanScreenTestBase {

    @Test
    public void scansFromReaderFieldAndCameraAddLinesAndTotals() {
        // The camera permission is granted first so the scanner menu action can show the scanner
        // layout.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        NewScanActivity scan = open("ANA", null, "Consumo interno");
        newDocument(scan);

        // One broadcast adds the cup as its own row, with name, code, B-02 and quantity 1 in that
        // order.
        scanByBroadcast("8400000000202");
        waitForText(scan, "TAZA CERÁMICA");
        assertEquals(Arrays.asList("TAZA CERÁMICA", "8400000000202", "B-02", "1"), row(scan, R.id.recycler_scan_group, "TAZA CERÁMICA"));

        // The reference of an item with sizes and colours asks which one.
        type(scan, "CAM-OX");
        waitForDialog();
        // The variant table is tapped where column M crosses row AZUL, and the chosen variant then
        // shows as M/AZUL in the shirt's row.
        tapCell(first(dialog().getWindow().getDecorView(), TableFixHeaders.class), "M", "AZUL");
        confirm();
        waitForText(scan, "CAMISA OXFORD");
        assertTrue(row(scan, R.id.recycler_scan_group, "CAMISA OXFORD").contains("M/AZUL"));

        choose(scan, R.id.action_start_scanner);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.scannerLayout).getVisibility());
        // The camera path is fed straight through onBarcodeDetected and then confirmed; this
        // second code merges into the cup's row, raising it to 2 instead of adding a line.
        scan.onBarcodeDetected(new BarcodeValue("8400000000219", "8400000000219"));
        idle();
        scan.findViewById(R.id.confirmScanBtn).performClick();
        waitFor("the second cup", () -> row(scan, R.id.recycler_scan_group, "TAZA CERÁMICA").contains("2"));

        // Two lines (cup and shirt) and 3 units: two cups plus one shirt.
        assertEquals(app.getString(R.string.lines) + ": 2", text(scan, R.id.lNumeroLineas));
        assertEquals(app.getString(R.string.qty_colon) + " 3", text(scan, R.id.lTotalUds));
    }

    @Test
    public void askedQuantityIsLimitedToTheStock() {
        NewScanActivity scan = open("ANA", null, "Recuento");
        newDocument(scan);
        // In ask-quantity mode the next scan opens a number picker instead of adding one unit.
        choose(scan, R.id.action_ask_quantity);
        assertTrue(toastShown(app.getString(R.string.switched_to_ask_quantity)));

        // 6 cups in warehouse 2, the count's warehouse.
        scanByBroadcast("8400000000202");
        waitForDialog();
        // The picker's maximum equals the warehouse stock of 6, and picking 4 sets the units total
        // to 4.
        assertEquals(6, numberPicker().getMaxValue());
        pickNumber(4);
        assertEquals(app.getString(R.string.qty_colon) + " 4", text(scan, R.id.lTotalUds));
    }

    @Test
    public void decimalUnitsAndDimensionsAreAskedWhereTheOperationSaysSo() {
        NewScanActivity count = open("MARTA", "0000", "Recuento con decimales");
        newDocument(count);
        // 6 cups in warehouse 2: 7 is refused, 2.5 is taken.
        scanByBroadcast("8400000000202");
        waitForDialog();
        // The same dialog takes both answers: after the refused value it stays open and shows the
        // stock message, and the accepted value closes it.
        AlertDialog asked = answer("7");
        assertTrue(shownTexts(asked.getWindow().getDecorView()).contains(app.getString(R.string.stockInsuficiente)));
        answer("2.5");
        assertFalse(asked.isShowing());
        assertEquals(app.getString(R.string.qty_colon) + " 2.5", text(count, R.id.lTotalUds));
        leave(count);

        // The inventory asks units and boxes: 4 x 3 = 12.
        NewScanActivity inventory = open("MARTA", "0000", "Inventario por cajas");
        newDocument(inventory);
        scanByBroadcast("8400000000202");
        waitForDialog();
        View units = dialog().getWindow().getDecorView();
        assertTrue(shownTexts(units).contains("Cajas"));
        ((EditText) units.findViewById(R.id.eDimension1)).setText("4");
        EditText boxes = units.findViewById(R.id.eDimension2);
        boxes.setText("3");
        boxes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("12", ((TextView) units.findViewById(R.id.lTotalUds)).getText().toString());
        units.findViewById(R.id.botOk).performClick();
        idle();
        assertEquals(app.getString(R.string.qty_colon) + " 12", text(inventory, R.id.lTotalUds));
    }

    @Test
    public void serverRefusalIsShownAndNothingIsAdded() {
        NewScanActivity scan = open("MARTA", "0000", "Consumo interno");
        newDocument(scan);
        // Shirt L/blue: no stock in warehouse 1, and MARTA may not sell without stock.
        scanByBroadcast("8400000000042");
        // The refusal arrives as a toast carrying the server's text, and the lines count staying
        // at 0 shows that no row was added.
        waitForToast("Stock insuficiente: 0");
        assertEquals(app.getString(R.string.lines) + ": 0", text(scan, R.id.lNumeroLineas));
    }

    @Test
    public void unknownCodeIsReportedAndAmbiguousOneIsPicked() {
        NewScanActivity scan = open("ANA", null, "Consumo interno");
        newDocument(scan);
        // A code that matches nothing only produces the not-found toast and adds no row.
        scanByBroadcast("0000000");
        waitForToast(app.getString(R.string.barcode_or_ref_not_found));

        // Two suppliers use the reference V-100 for different items.
        scanByBroadcast("V-100");
        // An ambiguous reference opens the item picker for a result, and the chosen item comes
        // back as the single line.
        waitForScreen(scan, SeleccionArticsActivity.class);
        SeleccionArticsActivity picker = followForResult(scan, SeleccionArticsActivity.class);
        assertTrue(texts(picker).contains("MÓVIL X1"));
        tap(picker, "LÁMPARA VINTAGE");
        giveBack(picker);
        waitForText(scan, "LÁMPARA VINTAGE");
        assertEquals(app.getString(R.string.lines) + ": 1", text(scan, R.id.lNumeroLineas));
    }

    @Test
    public void offlineScanIsKeptAndResolvedBackOnline() {
        NewScanActivity scan = open("ANA", null, "Consumo interno");
        newDocument(scan);
        // Offline, the scan cannot be looked up, so it is kept as a row titled with the
        // upper-cased not-found text and holding the raw code.
        choose(scan, R.id.action_go_offline);
        scanByBroadcast("8400000000202");
        String notFound = app.getString(R.string.item_not_found).toUpperCase();
        waitForText(scan, notFound);
        assertTrue(row(scan, R.id.recycler_scan_group, notFound).contains("8400000000202"));

        // Going online resolves the kept row into the cup: the placeholder text disappears and the
        // total stays at one unit.
        choose(scan, R.id.action_go_online);
        waitForText(scan, "TAZA CERÁMICA");
        assertFalse(texts(scan).contains(notFound));
        assertEquals(app.getString(R.string.qty_colon) + " 1", text(scan, R.id.lTotalUds));
    }

    @Test
    public void rescannedLineMovesUpInItsOwnOperationOnly() {
        NewMainActivity home = logIn("ANA", null);
        tap(home, "Consumo interno");
        NewScanActivity consumption = follow(home, NewScanActivity.class);
        newDocument(consumption);
        type(consumption, "8400000000202");
        waitForText(consumption, "TAZA CERÁMICA");
        type(consumption, "8400000000400");
        waitForText(consumption, "LÁMPARA VINTAGE");
        // The consumption's row order is taken before leaving, so it can be compared after the
        // count has reordered its own rows.
        List<String> consumed = texts(consumption);
        leave(consumption);

        tap(home, "Recuento");
        NewScanActivity count = follow(home, NewScanActivity.class);
        newDocument(count);
        type(count, "8400000000202");
        waitForText(count, "TAZA CERÁMICA");
        type(count, "8400000000400");
        waitForText(count, "LÁMPARA VINTAGE");
        type(count, "8400000000202");
        waitFor("the second cup", () -> row(count, R.id.recycler_scan_group, "TAZA CERÁMICA").contains("2"));
        // Rescanning the cup in the count moves its row above the lamp, which was scanned after
        // it.
        assertTrue(texts(count).indexOf("TAZA CERÁMICA") < texts(count).indexOf("LÁMPARA VINTAGE"));
        leave(count);

        tap(home, "Consumo interno");
        consumption = follow(home, NewScanActivity.class);
        idle();
        // The two orders are compared rather than fixed, so this only requires that reopening the
        // consumption shows its rows as they were.
        assertEquals(consumed.indexOf("TAZA CERÁMICA") < consumed.indexOf("LÁMPARA VINTAGE"),
                texts(consumption).indexOf("TAZA CERÁMICA") < texts(consumption).indexOf("LÁMPARA VINTAGE"));
    }

    @Test
    public void serialNumbersArePickedOrCreated() {
        // This operation first asks for a supplier, which is picked before the document is taken.
        NewScanActivity scan = open("ANA", null, "Albarán de compra");
        SeleccionProveedoresActivity suppliers = followForResult(scan, SeleccionProveedoresActivity.class);
        tap(suppliers, "TEXTIL NORTE SL");
        giveBack(suppliers);
        newDocument(scan);

        scanByBroadcast("8400000000301");
        waitForText(scan, "MÓVIL X1");
        // After the row's side-menu button, the following entries act on this item's serial
        // numbers, as the steps below show.
        rowMenu(scan, R.id.recycler_scan_group, "MÓVIL X1", R.id.botMenuLateralScanDetail);

        // An empty code lists the serial numbers in stock.
        type(scan, "");
        waitForDialog();
        pick("SN0001");
        waitForText(scan, "N. serie SN0001");

        // With serial numbers not linked, an unknown code is only offered to be linked as a barcode.
        choose(scan, R.id.action_do_not_link_serial_number);
        assertTrue(toastShown(String.format(app.getString(R.string.switched_to_do_not_link_x), "N. serie")));
        scanByBroadcast("SN0009");
        waitForDialog();
        assertTrue(shownTexts(dialog().getWindow().getDecorView()).contains(app.getString(R.string.barcode_or_ref_not_found)));
        // Declining the offer with the negative button leaves no serial row for the code.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(texts(scan).contains("N. serie SN0009"));

        // Linked again, an unknown code becomes a new serial number of the item.
        choose(scan, R.id.action_link_serial_number);
        scanByBroadcast("SN0009");
        waitForText(scan, "N. serie SN0009");
        // The new serial is also stored on the server, whose barcode lookup with these arguments
        // returns SN0009 first.
        assertEquals("SN0009", server.getBarcodes(30, "@", "SN0009").get(0));
    }
}
