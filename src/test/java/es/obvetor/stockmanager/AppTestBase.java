package es.obvetor.stockmanager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.event.SettingsChangedEvent;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.LoginActivity;
import es.obvetor.stockmanager.view.listener.NewMainActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import svcicgcloud.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a stand-in server per test class on a free loopback port, the real App
 * that Robolectric created for the test pointed at it as the Settings screen does, and helpers
 * that act as a user would (start screens, tap texts and menu items, answer dialogs) and wait for
 * the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    protected App app;
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // Robolectric keeps static fields from test to test but gives each test a new App: as in
        // a process of its own, Settings reads the preferences of this test's App.
        Field preferences = Settings.class.getDeclaredField("sPreferences");
        preferences.setAccessible(true);
        preferences.set(null, app.getSharedPreferences(Settings.PREFERENCES_KEY, Context.MODE_PRIVATE));
        // As in a new process, ConnectionManager has counted no connection failure: one left by an
        // earlier test would make this test's first failure switch the app offline.
        Field failures = ConnectionManager.class.getDeclaredField("sFailures");
        failures.setAccessible(true);
        ((Collection<?>) failures.get(null)).clear();
        // Nor has Toaster shown a message that it would hold back as a repeat.
        Field lastToast = Toaster.class.getDeclaredField("sLastControlledMessage");
        lastToast.setAccessible(true);
        lastToast.set(null, null);
        // And the bus is new: an event that a worker thread posted for the main thread as an earlier
        // test ended went with the main looper's queue, and the old bus, still waiting for it, would
        // never deliver to the main thread again.
        Field bus = App.class.getDeclaredField("sBus");
        bus.setAccessible(true);
        bus.set(null, new EventBus());
        App.getBus().register(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        server.setPassword("");
        server.setVersion(appVersion());
        useServer(server.getPort());
    }

    @After
    public void closeApp() {
        for (ActivityController<?> controller : mStarted) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        App.getBus().unregister(app);
        // The next test's App starts with no server rather than this test's.
        app.getSharedPreferences(Settings.PREFERENCES_KEY, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Settings pointing at 127.0.0.1:port, then what the Settings screen does after a change. */
    protected void useServer(int port) {
        app.getSharedPreferences(Settings.PREFERENCES_KEY, Context.MODE_PRIVATE).edit().clear()
                .putString(Settings.WS_HOST, "127.0.0.1")
                .putString(Settings.WS_PORT, String.valueOf(port))
                .commit();
        App.getBus().post(new SettingsChangedEvent());
        ConnectionManager.initialize();
    }

    /** A loopback port nothing listens on. */
    protected static int deadPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    protected String appVersion() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
    }

    //------------------------------------------------------------------ screens

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mStarted.add(controller);
        idle();
        return controller.get();
    }

    /** The launcher screen, as the app's start opens it. */
    protected LoginActivity startLogin() {
        return start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /** Opens the screen that the activity asked for, which must be of the given class. */
    protected <T extends Activity> T follow(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return start(activityClass, intent);
    }

    /** The user leaves the screen (back): it finishes, pauses and is destroyed. */
    protected void leave(Activity activity) {
        activity.finish();
        for (ActivityController<?> controller : mStarted) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    /** The user comes back to the screen. */
    protected void resume(Activity activity) {
        for (ActivityController<?> controller : mStarted) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        idle();
    }

    /** The screen turns: it is destroyed and made anew from its saved state. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T turn(T activity) {
        for (ActivityController<?> controller : mStarted) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("screen not started");
    }

    /** Logs in from the start screen and opens the home screen. */
    protected NewMainActivity logIn(String employee, String password) {
        LoginActivity login = startLogin();
        tap(login, employee);
        if (password != null) {
            answer(password);
        }
        return follow(login, NewMainActivity.class);
    }

    //------------------------------------------------------------------ user actions

    /** Taps the shown text: the click goes to the nearest clickable view that holds it. */
    protected void tap(Activity activity, String text) {
        View view = shownText(activity.getWindow().getDecorView(), text);
        assertNotNull("'" + text + "' is not shown", view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Types into the shown input dialog and presses its OK button. */
    protected AlertDialog answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog is shown", dialog != null && dialog.isShowing());
        EditText input = first(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /** Presses and releases the back key on the dialog. */
    protected static void back(AlertDialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Presses the positive button of the shown question dialog. */
    protected void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog is shown", dialog != null && dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The options menu as the screen's toolbar holds it. */
    protected Menu menu(Activity activity) {
        idle();
        return ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Chooses a shown item of the options menu. */
    protected void choose(Activity activity, int itemId) {
        Menu menu = menu(activity);
        assertTrue("menu item not shown", menu.findItem(itemId) != null && menu.findItem(itemId).isVisible());
        menu.performIdentifierAction(itemId, 0);
        idle();
    }

    //------------------------------------------------------------------ what the user sees

    /** Texts of the shown TextViews under root, in view order. */
    protected static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static TextView shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a toast with this text was shown in this test. */
    protected static boolean toastShown(String text) {
        idle();
        return ShadowToast.showedToast(text);
    }

    //------------------------------------------------------------------ waiting

    /** Runs what is due on the main thread, with the clock moved on past the app's short delays. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Lets the main thread and the app's worker threads run until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
