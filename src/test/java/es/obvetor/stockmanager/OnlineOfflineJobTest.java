/*
 * Checks the menu's go offline and go online items against ConnectionManager's app-wide state,
 * read through its static isOnline. The new home swaps the two items as the state changes, and the
 * older MainActivity toasts only the state it switched to.
 */
package es.obvetor.stockmanager;

import android.content.Intent;
import android.view.Menu;

import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.view.MainActivity;
import es.obvetor.stockmanager.view.listener.NewMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The menu's go offline / go online switch the connection, and the menu follows it.
 */
public class OnlineOfflineJobTest extends AppTestBase {

    @Test
    public void menuSwitchesOfflineAndOnline() {
        NewMainActivity home = logIn("ANA", null);
        // Online at the start: go_offline shown and go_online hidden.
        assertOnlineMenu(home, true);

        choose(home, R.id.action_go_offline);
        // The menu switch changes ConnectionManager's static state, not just this screen.
        assertFalse(ConnectionManager.isOnline());
        assertOnlineMenu(home, false);
        assertTrue(toastShown(app.getString(R.string.switched_to_offline)));

        choose(home, R.id.action_go_online);
        assertTrue(ConnectionManager.isOnline());
        assertOnlineMenu(home, true);
    }

    @Test
    public void screenWithAViewModelToastsTheNewState() {
        logIn("ANA", null);
        MainActivity old = start(MainActivity.class, new Intent(app, MainActivity.class));
        choose(old, R.id.action_go_offline);
        assertTrue(toastShown(app.getString(R.string.switched_to_offline)));
        // Only the new state is toasted; the online message never appears.
        assertFalse(toastShown(app.getString(R.string.switched_to_online)));
    }

    private void assertOnlineMenu(NewMainActivity home, boolean online) {
        Menu menu = menu(home);
        // The two items are mirror images, so exactly one of them is visible for either state.
        assertEquals(online, menu.findItem(R.id.action_go_offline).isVisible());
        assertEquals(!online, menu.findItem(R.id.action_go_online).isVisible());
    }
}
