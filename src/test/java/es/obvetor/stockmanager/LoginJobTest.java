/*
 * Logs in against the test server and covers three outcomes. A listed employee with a wrong, then
 * a right, password; a server that answers with an error; and a server that cannot be reached.
 * Each case is judged by the employees listed, the toast shown and the screen started next.
 */
package es.obvetor.stockmanager;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import es.obvetor.stockmanager.view.LoginActivity;
import es.obvetor.stockmanager.view.SettingsActivity;
import es.obvetor.stockmanager.view.listener.NewMainActivity;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in as an employee, and the faults it rests on: a server that answers with an
 * error and a server that cannot be reached.
 */
public class LoginJobTest extends AppTestBase {

    @Test
    public void employeeOfTheServerLogsInWithItsPassword() {
        LoginActivity login = startLogin();
        final View screen = login.getWindow().getDecorView();
        assertTrue(shownTexts(screen).containsAll(Arrays.asList("ANA", "LUIS", "MARTA")));
        // ANA has a photo on the server, LUIS shows the stand-in picture.
        waitFor("ANA's photo", () -> photoWidth(screen, "ANA") != photoWidth(screen, "LUIS"));

        tap(login, "LUIS");
        AlertDialog dialog = answer("1111");
        // A wrong password keeps the dialog open with invalid_password and starts no screen.
        assertTrue(dialog.isShowing());
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains(login.getString(R.string.invalid_password)));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same dialog takes the right password, and only then is NewMainActivity started.
        answer("1234");
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void serverErrorAnswerReachesTheUserAndNobodyIsListed() {
        // The server now expects another password, so it answers with error 1 and its message,
        // which the toast formats into server_error; no employee is listed.
        server.setPassword("otra");
        LoginActivity login = startLogin();
        assertNull(shownText(login.getWindow().getDecorView(), "ANA"));
        assertTrue(toastShown(String.format(app.getString(R.string.server_error), 1, "Contraseña del servicio incorrecta")));
    }

    @Test
    public void unreachableServerSendsTheUserToSettings() throws Exception {
        useServer(deadPort());
        LoginActivity login = startLogin();
        assertNull(shownText(login.getWindow().getDecorView(), "ANA"));
        // The toast wraps could_not_connect in net_error_occurred, and follow expects
        // SettingsActivity to be the next screen opened.
        assertTrue(toastShown(String.format(app.getString(R.string.net_error_occurred), app.getString(R.string.could_not_connect))));
        follow(login, SettingsActivity.class);
    }

    private static int photoWidth(View screen, String employee) {
        View row = shownText(screen, employee);
        // Climbs to the first clickable ancestor, the employee's row, and reads its first
        // ImageView; the cast fails unless the drawable is a BitmapDrawable.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        return ((BitmapDrawable) first(row, ImageView.class).getDrawable()).getBitmap().getWidth();
    }
}
