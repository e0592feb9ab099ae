package es.obvetor.stockmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.sync.UploadService;
import es.obvetor.stockmanager.view.listener.NewEDocs;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the finish, discard, pending-operations and background job tests: start an operation
 * from home on a new document, scan into it, run the upload service that the app started, and a
 * relay in front of the stand-in server that can go away.
 */
public abstract class OperationTestBase extends AppTestBase {

    /** Taps the operation's card at home and takes a new document; the scan screen is left open. */
    protected NewScanActivity startOperation(NewMainActivity home, String card) {
        tap(home, card);
        NewScanActivity scan = follow(home, NewScanActivity.class);
        NewEDocs docs = follow(scan, NewEDocs.class);
        // The documents screen may finish on its own; only while it stays open is a new document
        // taken.
        if (!docs.isFinishing()) {
            docs.findViewById(R.id.botNuevoDoc).performClick();
        }
        // Its result reaches the scan by hand, as a real return would deliver it.
        shadowOf(scan).receiveResult(docs.getIntent(), shadowOf(docs).getResultCode(), shadowOf(docs).getResultIntent());
        idle();
        return scan;
    }

    /** The code of the operation the scan screen shows. */
    protected static int codigo(Activity scan) {
        return scan.getIntent().getIntExtra("CODIGOOPERACION", -1);
    }

    /** Types the barcode and Enter; online, waits until the count of lines shown changes. */
    protected void scan(final NewScanActivity scan, String barcode) {
        // Counted before typing so a change can be seen.
        final int before = lines(scan);
        ((EditText) scan.findViewById(R.id.barcodeInput)).setText(barcode + "\n");
        idle();
        if (ConnectionManager.isOnline()) {
            // Waits for any change in the line count, so a scan that adds no line times out here;
            // offline nothing is awaited.
            waitFor("the line of " + barcode, () -> lines(scan) != before);
        }
    }

    protected static void finishOperation(NewScanActivity scan) {
        scan.findViewById(R.id.botFinOperacion).performClick();
        idle();
    }

    protected Operacion load(int codigo) {
        Operacion operacion = new Operacion(new TBaseDatos(app));
        operacion.loadFromBD(codigo, 0);
        return operacion;
    }

    protected boolean exists(int codigo) {
        return new Operacion(new TBaseDatos(app)).existeOperacion(codigo);
    }

    /** Forgets the services started so far (the upload at the log-in's start). */
    protected void forgetStartedServices() {
        // Drains the queue of started services, so the next one read is started after this call.
        while (shadowOf(app).getNextStartedService() != null) {
        }
    }

    /** Runs the upload service the app started, as Android does, until it stops itself. */
    protected void runStartedUpload() {
        // The next started service must be the upload, or the test fails here.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("the app started no upload", intent);
        assertEquals(UploadService.class.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent and started once, with flags 0 and start id 1.
        final ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        // Done only when the service stops itself.
        waitFor("the upload", () -> shadowOf(service.get()).isStoppedBySelf());
        idle();
        // Destroyed after idling, so work it posted has run.
        service.destroy();
    }

    /** The number after "Líneas: " on the screen. */
    protected static int lines(Activity scan) {
        for (String text : shownTexts(scan.getWindow().getDecorView())) {
            if (text.startsWith("Líneas: ")) {
                // Returns -1 when no line count is shown; a non-numeric rest throws.
                return Integer.parseInt(text.substring("Líneas: ".length()));
            }
        }
        return -1;
    }

    /** The nearest ancestor of the shown text that holds a view with the id. */
    protected static View around(Activity activity, String text, int id) {
        View view = shownText(activity.getWindow().getDecorView(), text);
        assertNotNull("'" + text + "' is not shown", view);
        // The shown text itself may hold the id; otherwise climbs until an ancestor does.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /**
     * A loopback relay in front of the stand-in server that can go away: while down it drops every
     * request unanswered, as a server that is gone.
     */
    protected static final class Relay {
        private final HttpServer mHttp;
        /**
         * Set from the test thread and read by the server's handler threads, hence volatile.
         */
        private volatile boolean mDown;
        private volatile String mDownAfter;
        private volatile String mDropped;

        Relay(final int targetPort) throws IOException {
            // Port 0 takes any free port on loopback; getPort tells which.
            mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            mHttp.createContext("/", exchange -> {
                // Read once, so the null check and the match use the same value.
                String dropped = mDropped;
                // A request without a query is matched as the text "null".
                if (mDown || (dropped != null && String.valueOf(exchange.getRequestURI().getQuery()).contains(dropped))) {
                    // Closing without a response drops the request, as a vanished server would.
                    exchange.close();
                    return;
                }
                forward(exchange, targetPort);
                String after = mDownAfter;
                // Goes down only after the matching request was answered, so that one still
                // succeeds.
                if (after != null && exchange.getRequestURI().getQuery().contains(after)) {
                    mDown = true;
                }
            });
            mHttp.start();
        }

        int getPort() {
            return mHttp.getAddress().getPort();
        }

        void down() {
            mDown = true;
        }

        void up() {
            // Clears the pending go-down too, so coming up is not undone by the next match.
            mDownAfter = null;
            mDown = false;
        }

        /** Drops every request holding the text unanswered. */
        void drop(String text) {
            mDropped = text;
        }

        /** Goes down once a request holding the text has been answered. */
        void downAfter(String text) {
            mDownAfter = text;
        }

        void stop() {
            mHttp.stop(0);
        }

        private static void forward(HttpExchange exchange, int targetPort) throws IOException {
            HttpURLConnection connection = (HttpURLConnection)
                    new URL("http://127.0.0.1:" + targetPort + exchange.getRequestURI()).openConnection();
            int status = connection.getResponseCode();
            // Status 400 and up carries its body on the error stream.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The reply is always marked as UTF-8 JSON, whatever the target sent.
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The body is buffered first so its exact length goes in the headers.
            exchange.sendResponseHeaders(status, body.size());
            try (OutputStream out = exchange.getResponseBody()) {
                body.writeTo(out);
            }
        }
    }
}
