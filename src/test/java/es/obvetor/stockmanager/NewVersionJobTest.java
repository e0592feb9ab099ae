package es.obvetor.stockmanager;

import android.content.Intent;

import es.obvetor.stockmanager.view.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A newer version on the server is downloaded and offered to the installer; anything else
 * the server offers leaves the login screen as it is.
 */
public class NewVersionJobTest extends AppTestBase {

    @Test
    public void newerVersionIsDownloadedAndOfferedThroughTheFileProvider() throws Exception {
        // A version above the app's own, so it is downloaded.
        server.setVersion("9051.195");
        LoginActivity login = startLogin();

        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through the app's file provider, not as a plain file.
        assertEquals("es.obvetor.stockmanager.fileprovider", install.getData().getAuthority());
        // What the installer reads through the provider is the package the server sent (the
        // stream stays open: closing one needs java.io opened to Robolectric on Java 17).
        ZipInputStream apk = new ZipInputStream(app.getContentResolver().openInputStream(install.getData()));
        // Its first entry, version.txt, holds the offered version, proving the bytes came from the
        // server.
        assertEquals("version.txt", apk.getNextEntry().getName());
        assertEquals("9051.195", new String(readAll(apk), "UTF-8"));
        // The login screen closes once the installer is offered.
        assertTrue(login.isFinishing());
    }

    /** None, the same, an older one whose minor part has fewer digits, and a malformed one. */
    @Test
    public void onlyAWellFormedHigherVersionCountsAsNew() throws Exception {
        // Each case starts a fresh login; the offered text is the assert message so a failure
        // names its case.
        for (String offered : new String[]{"", appVersion(), "9051.2", "9052"}) {
            server.setVersion(offered);
            LoginActivity login = startLogin();
            assertNull(offered, shadowOf(login).getNextStartedActivity());
            assertFalse(offered, login.isFinishing());
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops at end of stream, when read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
