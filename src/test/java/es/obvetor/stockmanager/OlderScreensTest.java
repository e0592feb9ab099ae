/*
 * Drives the older screens the way their callers reach them. MainActivity is started straight from
 * a plain Intent after a log-in, and ScanActivity is followed from a tapped card. The scan's
 * pickers are answered through pick, and the review screen is opened with the Intent it builds for
 * the pending states. A reception goes from supplier and document choice through a scan to its
 * review, and a transfer asks for two different warehouses before listing documents.
 */
package es.obvetor.stockmanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.view.DocumentSelectionActivity;
import es.obvetor.stockmanager.view.ItemSelectionActivity;
import es.obvetor.stockmanager.view.MainActivity;
import es.obvetor.stockmanager.view.OperationsReviewActivity;
import es.obvetor.stockmanager.view.ScanActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older screens: MainActivity after a login, ScanActivity with its pickers,
 * DocumentSelectionActivity and OperationsReviewActivity, each started as its callers start it.
 */
public class OlderScreensTest extends AppTestBase {

    @Test
    public void receptionFromTheOldHomeAsksSupplierAndDocumentAndIsReviewedWhenFinished() {
        logIn("ANA", null);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        List<String> operations = shownTexts(main.getWindow().getDecorView());
        assertTrue(operations.containsAll(Arrays.asList("Pedido a proveedor", "Recepción de pedidos",
                "Traspaso entre almacenes", "Ajuste de inventario", "Imprimir etiquetas")));
        // "Traspaso a elegir" is shown on the new home screen but not on this one.
        assertFalse(operations.contains("Traspaso a elegir"));

        tap(main, "Recepción de pedidos");
        ScanActivity scan = follow(main, ScanActivity.class);
        // The picker shows its title and then code and name pairs; the list is captured before
        // ACME is tapped and returned.
        assertEquals(Arrays.asList("Proveedores", "5", "ACME SUMINISTROS SA", "6", "TEXTIL NORTE SL"),
                pick(scan, ItemSelectionActivity.class, "ACME SUMINISTROS SA"));
        List<String> documents = pick(scan, DocumentSelectionActivity.class, "13");
        assertTrue(documents.containsAll(Arrays.asList("PC", "13", "P-100")));
        // Only the chosen supplier's documents appear: 13 is listed and 12 is not.
        assertFalse(documents.contains("12"));
        waitFor("the order's lines", () -> shownTexts(scan.getWindow().getDecorView()).contains("TAZA CERÁMICA"));

        ((EditText) scan.findViewById(R.id.barcodeInput)).setText("8400000000202");
        scan.findViewById(R.id.barcodeBtn).performClick();
        // Typing a barcode and pressing barcodeBtn counts one unit, shown as "Uds.: 1".
        waitFor("the scan", () -> shownTexts(scan.getWindow().getDecorView()).contains("Uds.: 1"));
        scan.findViewById(R.id.botFinOperacion).performClick();
        // Finishing the operation closes the scan screen.
        waitFor("the operation to finish", scan::isFinishing);

        resume(main);
        OperationsReviewActivity review = start(OperationsReviewActivity.class,
                OperationsReviewActivity.getActivityIntent(Operation.State.pendingStates()));
        assertFalse(review.isFinishing());
        // The finished reception appears among the pending states with its supplier and the
        // FINISHED state.
        assertTrue(shownTexts(review.getWindow().getDecorView()).containsAll(Arrays.asList("Recepción de pedidos",
                "ACME SUMINISTROS SA", "Estado: " + Operation.State.FINISHED.toString())));
    }

    @Test
    public void transferAsksBothWarehousesAndListsTheTransfersBetweenThem() {
        logIn("ANA", null);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        tap(main, "Traspaso entre almacenes");
        ScanActivity scan = follow(main, ScanActivity.class);
        assertEquals(Arrays.asList("Almacenes", "1", "Central", "2", "Tienda Norte", "3", "Almacén Sur"),
                pick(scan, ItemSelectionActivity.class, "Central"));
        // The second warehouse cannot be the first one.
        assertEquals(Arrays.asList("Almacenes", "2", "Tienda Norte", "3", "Almacén Sur"),
                pick(scan, ItemSelectionActivity.class, "Tienda Norte"));
        DocumentSelectionActivity documents = follow(scan, DocumentSelectionActivity.class);
        // The document list opens only once both warehouses are picked.
        assertTrue(shownTexts(documents.getWindow().getDecorView()).containsAll(Arrays.asList("TR", "2")));
    }

    /** Opens the screen the scan asked for, taps the text and hands the answer back; returns what it showed. */
    private List<String> pick(ScanActivity scan, Class<? extends Activity> picker, String text) {
        // The request is peeked, not taken, so follow can still open it; the same Intent is what
        // receiveResult matches to deliver the answer.
        Intent request = shadowOf(scan).peekNextStartedActivity();
        Activity shown = follow(scan, picker);
        // The texts are read before the tap, since tapping may finish the picker.
        List<String> texts = shownTexts(shown.getWindow().getDecorView());
        tap(shown, text);
        // Hands the scan the result code and data the picker set on the tap; idle lets the scan
        // act on them.
        shadowOf(scan).receiveResult(request, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        idle();
        return texts;
    }
}
