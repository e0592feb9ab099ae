/*
 * Drives the app through Robolectric against the test server to check its background behaviour.
 * The first test routes the app through a Relay so the link can be cut and restored. It then
 * checks the online state, the home menu and the upload sent on leaving Settings. The second sends
 * barcodes as broadcasts and checks that the screen in front takes them. The third turns logging
 * on and reads the day's log file.
 */
package es.obvetor.stockmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.view.LoginActivity;
import es.obvetor.stockmanager.view.SettingsActivity;
import es.obvetor.stockmanager.view.listener.NewEDocs;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background: the connection goes offline when the server fails and back online when
 * it answers again, and the next check of the server (here on leaving Settings) sends what is
 * pending; the hardware reader's barcodes reach the screen shown; the log file is written while
 * the log is on.
 */
public class BackgroundJobTest extends OperationTestBase {

    @Test
    public void serverFailureGoesOfflineAndAfterItsReturnTheNextCheckSendsWhatIsPending() throws Exception {
        // The relay forwards to the test server; pointing the app at the relay's port lets the
        // test cut and restore the link without stopping the server.
        Relay relay = new Relay(server.getPort());
        try {
            useServer(relay.getPort());
            LoginActivity login = startLogin();
            tap(login, "ANA");
            NewMainActivity home = follow(login, NewMainActivity.class);
            NewScanActivity scan = startOperation(home, "Consumo interno");
            int codigo = codigo(scan);
            scan(scan, "8400000000202");
            finishOperation(scan);
            leave(scan);

            // With the relay down, resuming the home screen fails to reach the server. That must
            // switch the app offline and show the go-online menu item.
            relay.down();
            resume(home);
            assertFalse(ConnectionManager.isOnline());
            assertTrue(menu(home).findItem(R.id.action_go_online).isVisible());

            relay.up();
            waitFor("the connection back", ConnectionManager::isOnline);
            leave(home);
            resume(login);
            choose(login, R.id.action_settings);
            SettingsActivity settings = follow(login, SettingsActivity.class);
            // Counted before leaving Settings, so the assertion below sees only the upload that
            // leaving triggers.
            int sent = server.getUploadedOperations().size();
            forgetStartedServices();
            leave(settings);
            runStartedUpload();
            assertEquals(sent + 1, server.getUploadedOperations().size());
            // After a successful send, no stored operation with this codigo remains.
            assertFalse(exists(codigo));
        } finally {
            relay.stop();
        }
    }

    @Test
    public void readerBarcodesGoToTheScreenShown() {
        NewMainActivity home = logIn("ANA", null);
        tap(home, "Traspaso entre almacenes");
        NewScanActivity scan = follow(home, NewScanActivity.class);
        NewEDocs docs = follow(scan, NewEDocs.class);
        // The document list takes a document's code: series in four characters, then its number.
        read("TR  2");
        assertTrue(docs.isFinishing());
        leave(docs);
        // Hands the document list's result back to the scan screen, as the system would when a
        // screen started for a result finishes.
        shadowOf(scan).receiveResult(docs.getIntent(), shadowOf(docs).getResultCode(), shadowOf(docs).getResultIntent());
        resume(scan);
        int codigo = codigo(scan);
        assertEquals(2, load(codigo).NUMERO);

        int lines = lines(scan);
        read("8400000000400");
        // The line appears only after the app handles the read, so the count is polled; one read
        // adds exactly one line on screen and one in lGrupos.
        waitFor("the lamp", () -> lines(scan) == lines + 1);
        assertEquals(lines + 1, load(codigo).lGrupos.count());
    }

    @Test
    public void logFileIsWrittenWhileTheLogIsOn() throws Exception {
        File logs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/adm/logs");
        File today = new File(logs, new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + "_adm.txt");
        // 86400000 ms is 24 hours, which gives the name of yesterday's file.
        File yesterday = new File(logs, new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() - 86400000L)) + "_adm.txt");
        logIn("ANA", null);
        assertFalse(today.exists());

        app.getSharedPreferences(Settings.PREFERENCES_KEY, Context.MODE_PRIVATE).edit().putBoolean(Settings.WS_LOGACTIVE, true).commit();
        logs.mkdirs();
        // A file for yesterday is planted before the next log-in screen starts, so its removal can
        // be checked.
        Files.write(yesterday.toPath(), "old\r\n".getBytes(StandardCharsets.UTF_8));
        NewMainActivity home = logIn("ANA", null);
        startOperation(home, "Consumo interno").onBackPressed();
        String log = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("NEWSCANACTIVITYCREATED"));
        assertTrue(log.contains(";" + appVersion() + "; BACKPRESSEDNEWSCANACTTIVITY"));
        // Each start of the log-in screen deletes the older logs.
        assertFalse(yesterday.exists());
    }

    private void read(String barcode) {
        // Sends the broadcast action and extra that the hardware reader uses, then lets the main
        // thread deliver it.
        app.sendBroadcast(new Intent("es.obvetor.stockmanager.BARCODE").putExtra("barcode_string", barcode));
        idle();
    }
}
