/*
 * Takes operations through finishing and upload against the class's StubServer. It checks both
 * sides: the stored operation's ESTADO and fields through load and exists, and what the server
 * recorded in getUploadedOperations and getStock. An upload is started by
 * ConnectionManager.initialize or by going online, after forgetStartedServices, and then
 * runStartedUpload. Each test counts the uploads before and compares after, because the server
 * lives for the whole class. Faults come from a Relay that useServer puts between the app and the
 * server.
 */
package es.obvetor.stockmanager;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;

import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.domain.scan.TEstado;
import es.obvetor.stockmanager.view.listener.NewEDocs;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;
import es.obvetor.stockmanager.view.listener.SeleccionProveedoresActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import svcicgcloud.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finishing and sending an operation: the end-of-operation button's checks, UploadService
 * sending the finished operation (its lines in blocks of five, then the operation), and the faults
 * the upload rests on: a server gone mid-upload, offline scans that cannot be resolved.
 */
public class FinishAndSendJobTest extends OperationTestBase {

    /**
     * Six barcodes, one more than the block of five lines named in the class comment, so sending
     * them takes two blocks; the relay tests rely on that.
     */
    private static final String[] SIX_ITEMS = {"8400000000011", "8400000000028", "8400000000035",
            "8400000000042", "8400000000202", "8400000000400"};

    @Test
    public void finishedOperationIsSentInBlocksAndLeavesTheDevice() {
        NewMainActivity home = logIn("ANA", null);
        NewScanActivity scan = startOperation(home, "Consumo interno");
        int codigo = codigo(scan);
        // Finishing with no lines is refused with the blank_operation toast, and the operation
        // stays COMENZADA.
        finishOperation(scan);
        assertTrue(toastShown(app.getString(R.string.blank_operation)));
        assertEquals(TEstado.COMENZADA, load(codigo).ESTADO);

        for (String barcode : SIX_ITEMS) {
            scan(scan, barcode);
        }
        finishOperation(scan);
        assertTrue(scan.isFinishing());
        assertEquals(TEstado.FINALIZADA, load(codigo).ESTADO);

        // Read before the upload, because the assertion after it expects this figure to be exactly
        // one lower, for example 5 becoming 4.
        double stock = server.getStock(20, ".", ".", "1");
        StubServer.Upload upload = sentAtTheNextStart();
        assertEquals(String.valueOf(codigo), upload.header.get("codoperacion"));
        assertEquals(6, upload.lines.size());
        assertEquals(stock - 1, server.getStock(20, ".", ".", "1"), 0.001);
        assertFalse(exists(codigo));
    }

    @Test
    public void transferAsksItsReasonAndCommentBeforeItFinishes() {
        NewMainActivity home = logIn("ANA", null);
        NewScanActivity scan = startOperation(home, "Traspaso entre almacenes");
        int codigo = codigo(scan);
        scan(scan, "8400000000202");

        finishOperation(scan);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reasons.isShowing());
        // clickOnItem(1) picks the second reason of the list, which is stored as MOTIVOTRASPASO 2,
        // as asserted below.
        shadowOf(reasons).clickOnItem(1);
        idle();
        // Choosing a reason alone does not finish the operation: the comment dialog answered next
        // must come first.
        assertFalse(scan.isFinishing());
        answer("Para la tienda");

        assertTrue(scan.isFinishing());
        Operacion operacion = load(codigo);
        assertEquals(TEstado.FINALIZADA, operacion.ESTADO);
        assertEquals(2, operacion.MOTIVOTRASPASO);
        assertEquals("Para la tienda", operacion.OBSERVACIONES);
    }

    @Test
    public void skippingTheTransferCommentStillFinishesIt() {
        NewScanActivity scan = transferAtItsComment();
        int codigo = codigo(scan);
        // The comment dialog's negative button skips the comment, and OBSERVACIONES is then the
        // empty string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(scan.isFinishing());
        Operacion operacion = load(codigo);
        assertEquals(TEstado.FINALIZADA, operacion.ESTADO);
        assertEquals("", operacion.OBSERVACIONES);
    }

    @Test
    public void transferCommentWithAnAmpersandReachesTheServerAsWritten() {
        NewScanActivity scan = transferAtItsComment();
        int codigo = codigo(scan);
        // The comment holds <, > and &, so the check on the sent header's observaciones shows that
        // these characters arrive exactly as typed.
        answer("Tienda <Centro> & Norte");

        assertEquals("Tienda <Centro> & Norte", sentAtTheNextStart().header.get("observaciones"));
        assertFalse(exists(codigo));
    }

    /** A transfer of one item, finished with its second reason: its comment is asked for now. */
    private NewScanActivity transferAtItsComment() {
        NewScanActivity scan = startOperation(logIn("ANA", null), "Traspaso entre almacenes");
        scan(scan, "8400000000202");
        finishOperation(scan);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        return scan;
    }

    /** The app's next start sends what is finished: the one upload the server gets from it. */
    private StubServer.Upload sentAtTheNextStart() {
        // The server keeps uploads for the whole class, so the count before this start is the
        // index where the new upload lands, and exactly one must be added.
        int sent = server.getUploadedOperations().size();
        forgetStartedServices();
        ConnectionManager.initialize();
        runStartedUpload();
        assertEquals(sent + 1, server.getUploadedOperations().size());
        return server.getUploadedOperations().get(sent);
    }

    @Test
    public void supplierOrderTakesOnlyADocumentNumberTheServerAccepts() {
        NewMainActivity home = logIn("ANA", null);
        tap(home, "Pedido a proveedor");
        NewScanActivity scan = follow(home, NewScanActivity.class);
        SeleccionProveedoresActivity suppliers = follow(scan, SeleccionProveedoresActivity.class);
        tap(suppliers, "TEXTIL NORTE SL");
        // The supplier screen's result code and intent are handed back by hand through
        // receiveResult, because under Robolectric the result does not reach the calling screen on
        // its own.
        shadowOf(scan).receiveResult(suppliers.getIntent(), shadowOf(suppliers).getResultCode(), shadowOf(suppliers).getResultIntent());
        idle();
        NewEDocs docs = follow(scan, NewEDocs.class);
        // botNuevoDoc asks for a new document, and its result is handed back to the scan screen
        // the same way.
        docs.findViewById(R.id.botNuevoDoc).performClick();
        shadowOf(scan).receiveResult(docs.getIntent(), shadowOf(docs).getResultCode(), shadowOf(docs).getResultIntent());
        idle();
        int codigo = codigo(scan);
        scan(scan, "8400000000011");

        // S-9 is the number of this supplier's order PC-12.
        finishOperation(scan);
        // S-9 is refused: the toast names PC-12 and the operation stays COMENZADA, which leaves
        // room to finish again with S-10.
        answer("S-9");
        assertTrue(toastShown("El documento S-9 ya está en PC-12"));
        assertEquals(TEstado.COMENZADA, load(codigo).ESTADO);

        finishOperation(scan);
        answer("S-10");
        assertTrue(scan.isFinishing());
        Operacion operacion = load(codigo);
        assertEquals(TEstado.FINALIZADA, operacion.ESTADO);
        assertEquals("S-10", operacion.SUDOCUMENTO);
    }

    @Test
    public void serverGoneMidUploadLeavesItFailedUntilTheNextUploadSendsItWhole() throws Exception {
        // The relay gets its own port towards the stub server, and finishSixItemsThrough points
        // the app at that port.
        Relay relay = new Relay(server.getPort());
        try {
            int codigo = finishSixItemsThrough(relay);

            // The server goes once it has the first block of lines.
            int sent = server.getUploadedOperations().size();
            // downAfter is given the partial-upload operation tag. The assertions that follow
            // expect FALLIDA, a non-empty ESTADOMENSAJE and no new upload at the server.
            relay.downAfter("<operacion>uploadoperacionparcial</operacion>");
            forgetStartedServices();
            ConnectionManager.initialize();
            runStartedUpload();
            Operacion operacion = load(codigo);
            assertEquals(TEstado.FALLIDA, operacion.ESTADO);
            assertFalse(operacion.ESTADOMENSAJE.isEmpty());
            assertEquals(sent, server.getUploadedOperations().size());

            // With the relay up again, one more initialize sends the failed operation. The server
            // gets all six lines in a single new upload, and the device copy is gone.
            relay.up();
            ConnectionManager.initialize();
            runStartedUpload();
            assertEquals(sent + 1, server.getUploadedOperations().size());
            assertEquals(6, server.getUploadedOperations().get(sent).lines.size());
            assertFalse(exists(codigo));
        } finally {
            // relay.stop sits in finally, so it runs even when an assertion above fails.
            relay.stop();
        }
    }

    @Test
    public void aBlockOfLinesTheServerNeverGetsKeepsTheOperationOnTheDevice() throws Exception {
        Relay relay = new Relay(server.getPort());
        try {
            int codigo = finishSixItemsThrough(relay);

            // The first block of lines never reaches the server; the second one does.
            int sent = server.getUploadedOperations().size();
            // The message holding position 0, the first block, is dropped. The server then records
            // no upload, and the operation is kept as FALLIDA instead of being removed.
            relay.drop("<posicion>0</posicion>");
            forgetStartedServices();
            ConnectionManager.initialize();
            runStartedUpload();
            assertEquals(sent, server.getUploadedOperations().size());
            assertEquals(TEstado.FALLIDA, load(codigo).ESTADO);
        } finally {
            relay.stop();
        }
    }

    /** Through the relay: finishes an internal consumption of six items; gives its code. */
    private int finishSixItemsThrough(Relay relay) {
        // Comes before logIn, so that the login and everything after it go through the relay.
        useServer(relay.getPort());
        NewMainActivity home = logIn("ANA", null);
        NewScanActivity scan = startOperation(home, "Consumo interno");
        int codigo = codigo(scan);
        for (String barcode : SIX_ITEMS) {
            scan(scan, barcode);
        }
        finishOperation(scan);
        return codigo;
    }

    @Test
    public void offlineScansTheServerCannotResolveKeepTheOperationForReview() {
        NewMainActivity home = logIn("ANA", null);
        NewScanActivity scan = startOperation(home, "Consumo interno");
        int codigo = codigo(scan);
        // The app goes offline before scanning, so both scans are taken while offline.
        choose(scan, R.id.action_go_offline);
        scan(scan, "8400000000202");
        scan(scan, "1234567890123");
        finishOperation(scan);
        // Leaving the scan screen and resuming home puts home back on top, where the go-online
        // menu item is then chosen.
        leave(scan);
        resume(home);

        int sent = server.getUploadedOperations().size();
        forgetStartedServices();
        // Here the upload is started by going online, not by ConnectionManager.initialize.
        choose(home, R.id.action_go_online);
        runStartedUpload();
        Operacion operacion = load(codigo);
        assertEquals(TEstado.REVISION, operacion.ESTADO);
        assertEquals(sent, server.getUploadedOperations().size());
        // The known barcode became its item; the unknown one stays offline.
        assertTrue(operacion.lGrupos.contieneScansOffline());
        // The total count minus the offline groups is the number of resolved groups: for instance,
        // 2 groups with 1 still offline leaves 1.
        assertEquals(1, operacion.lGrupos.count() - offlineGroups(operacion));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The assertion only requires that some notification exists under id 3.
        assertNotNull(shadowOf(notifications).getNotification(3));
    }

    /**
     * Counts the groups whose MAINSCAN is flagged OFFLINE, walking lGrupos by index from 0 to
     * count() - 1.
     */
    private static int offlineGroups(Operacion operacion) {
        int offline = 0;
        for (int i = 0; i < operacion.lGrupos.count(); i++) {
            if (operacion.lGrupos.getGrupo(i).MAINSCAN.OFFLINE) {
                offline++;
            }
        }
        return offline;
    }
}
