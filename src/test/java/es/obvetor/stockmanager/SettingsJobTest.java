/*
 * Exercises the settings screen as reached from the login screen. The tests cover a start with no
 * server stored, a change of server and its other fields, and an app password guarding the screen.
 * They also cover discarding all operations, the camera switch and a return after going offline.
 * Each test starts at login, opens settings through its menu or automatically, edits fields and
 * leaves so the screen saves. Checks then read the Settings getters, the ConnectionManager's
 * version, the local operation table or the employee list on the login screen.
 */
package es.obvetor.stockmanager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.domain.operation.Operacion;
import es.obvetor.stockmanager.view.LoginActivity;
import es.obvetor.stockmanager.view.SettingsActivity;
import es.obvetor.stockmanager.view.listener.NewMainActivity;

import org.junit.Test;

import svcicgcloud.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings: where they open from, what is saved, that the app then uses the new
 * server, and discarding all operations.
 */
public class SettingsJobTest extends AppTestBase {

    @Test
    public void withNoServerSetTheStartOpensSettingsAndThenLogsInThere() {
        // Clearing the preferences and re-initialising the connection leaves the app with no
        // server, so the login screen opens settings by itself.
        app.getSharedPreferences(Settings.PREFERENCES_KEY, Context.MODE_PRIVATE).edit().clear().commit();
        ConnectionManager.initialize();
        LoginActivity login = startLogin();

        SettingsActivity settings = follow(login, SettingsActivity.class);
        type(settings, R.id.wsHost, "127.0.0.1");
        type(settings, R.id.wsPort, String.valueOf(server.getPort()));
        leave(settings);
        resume(login);
        // The employee showing on login after settings close proves the new host and port were
        // used.
        assertTrue(shownTexts(login.getWindow().getDecorView()).contains("ANA"));
    }

    @Test
    public void settingsAreSavedAndTheNextCallGoesToTheNewServer() throws Exception {
        // A second server on a free port, with its own password and version, shows which server
        // the next call reached.
        StubServer other = StubServer.start(0);
        try {
            other.setPassword("s3cret");
            other.setVersion("9051.300");
            LoginActivity login = startLogin();
            choose(login, R.id.action_settings);
            SettingsActivity settings = follow(login, SettingsActivity.class);
            type(settings, R.id.wsPort, String.valueOf(other.getPort()));
            type(settings, R.id.wsPassword, "s3cret");
            type(settings, R.id.appPassword, "4321");
            ((CompoundButton) settings.findViewById(R.id.logActive)).setChecked(true);
            ((CompoundButton) settings.findViewById(R.id.macroMode)).setChecked(true);
            leave(settings);

            assertEquals("127.0.0.1", Settings.getWsHost());
            assertEquals(String.valueOf(other.getPort()), Settings.getWsPort());
            assertEquals("s3cret", Settings.getWsPassword());
            assertEquals("4321", Settings.getAppPassword());
            assertTrue(Settings.getLogActive());
            assertTrue(Settings.isFocusMacroEnabled());
            // That version can only come from the other server, so it proves the call made after
            // leaving settings went there.
            assertEquals("9051.300", ConnectionManager.getNewVersion());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            other.stop();
        }
    }

    @Test
    public void withAnAppPasswordSettingsOpenOnlyAfterTheRightOne() {
        app.getSharedPreferences(Settings.PREFERENCES_KEY, Context.MODE_PRIVATE).edit()
                .putString(Settings.APP_PASSWORD, "4321").commit();
        LoginActivity login = startLogin();
        choose(login, R.id.action_settings);

        // A wrong password keeps the prompt open and starts nothing; only the right one then opens
        // settings.
        assertTrue(answer("1111").isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        answer("4321");
        follow(login, SettingsActivity.class);
    }

    @Test
    public void discardAllDiscardsThePendingOperations() {
        LoginActivity login = startLogin();
        tap(login, "ANA");
        NewMainActivity home = follow(login, NewMainActivity.class);
        tap(home, "Pedido a proveedor");
        Intent scan = shadowOf(home).getNextStartedActivity();
        // Tapping a card creates the operation locally before the scan screen starts, so the code
        // in the intent extra already exists in the table.
        int operation = scan.getIntExtra("CODIGOOPERACION", -1);
        assertTrue(new Operacion(new TBaseDatos(app)).existeOperacion(operation));
        leave(home);

        choose(login, R.id.action_settings);
        SettingsActivity settings = follow(login, SettingsActivity.class);
        tap(settings, app.getString(R.string.discard_all_operations));
        // Discarding needs two confirmations before the operation is removed.
        confirm();
        confirm();
        assertFalse(new Operacion(new TBaseDatos(app)).existeOperacion(operation));
    }

    @Test
    public void touchingTheCameraSwitchKeepsTheMacroTick() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = startLogin();
        choose(login, R.id.action_settings);
        SettingsActivity settings = follow(login, SettingsActivity.class);
        ((CompoundButton) settings.findViewById(R.id.macroMode)).setChecked(true);
        // With the permission granted, tapping the camera switch leaves it on, and the macro box
        // ticked before it must still be saved on leaving.
        settings.findViewById(R.id.cameraPermission).performClick();
        idle();
        assertTrue(((CompoundButton) settings.findViewById(R.id.cameraPermission)).isChecked());
        leave(settings);
        assertTrue(Settings.isFocusMacroEnabled());
    }

    @Test
    public void leavingSettingsUnchangedChecksTheServerAgainAfterGoingOffline() {
        LoginActivity login = startLogin();
        tap(login, "ANA");
        NewMainActivity home = follow(login, NewMainActivity.class);
        // Home goes offline before returning to login; leaving settings unchanged must check the
        // server again, so the employee shows and no other screen starts.
        choose(home, R.id.action_go_offline);
        leave(home);
        resume(login);
        leave(follow(login, SettingsActivity.class));
        resume(login);
        assertTrue(shownTexts(login.getWindow().getDecorView()).contains("ANA"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Only sets the field's text; the screen saves it when the test leaves.
     */
    private static void type(SettingsActivity settings, int field, String text) {
        ((EditText) settings.findViewById(field)).setText(text);
    }
}
