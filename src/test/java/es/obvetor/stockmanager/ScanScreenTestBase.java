package es.obvetor.stockmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aihook.tableview.lib.TableFixHeaders;

import es.obvetor.stockmanager.view.listener.NewEDocs;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.view.listener.NewScanActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import svcicgcloud.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the scan-screen tests share: each test gets the stand-in server with its data as loaded
 * (the item data jobs change it), opens an operation from the home screen, and acts on the scan
 * screen as a user would: scans, answers the dialogs, taps the rows' swipe menus and table cells.
 */
public abstract class ScanScreenTestBase extends AppTestBase {

    /**
     * Maps each child screen to its asking screen and the intent it was opened with.
     * followForResult fills the map, and giveBack empties it.
     */
    private final Map<Activity, Object[]> mAskedBy = new HashMap<>();

    /**
     * Each test gets its own server, so data changed by one test never reaches the next.
     */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        // Port 0 takes any free port, and the app is pointed at that port below.
        server = StubServer.start(0);
        // The server reports the same version as the app.
        server.setVersion(appVersion());
        useServer(server.getPort());
    }

    /** Logs in and taps the operation's card on the home screen. */
    protected NewScanActivity open(String employee, String password, String card) {
        NewMainActivity home = logIn(employee, password);
        tap(home, card);
        return follow(home, NewScanActivity.class);
    }

    /** The header of a new operation ends with the document screen: the new document is taken. */
    protected void newDocument(NewScanActivity scan) {
        NewEDocs docs = followForResult(scan, NewEDocs.class);
        // The document screen may finish by itself. The new-document button is pressed only while
        // it is still open.
        if (!docs.isFinishing()) {
            docs.findViewById(R.id.botNuevoDoc).performClick();
            idle();
        }
        giveBack(docs);
    }

    /** Waits until the activity opens a screen of that class for a result. */
    protected static void waitForScreen(final Activity from, final Class<? extends Activity> activityClass) {
        waitFor(activityClass.getSimpleName(), () -> {
            // peek leaves the request in the queue, so followForResult can still take it
            // afterwards.
            ShadowActivity.IntentForResult asked = shadowOf(from).peekNextStartedActivityForResult();
            return asked != null && asked.intent.getComponent().getClassName().equals(activityClass.getName());
        });
    }

    /** Opens the screen the activity last started for a result; giveBack returns its answer. */
    protected <T extends Activity> T followForResult(Activity from, Class<T> activityClass) {
        // get takes the request off the queue, so each request is followed once.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), asked);
        assertEquals(activityClass.getName(), asked.intent.getComponent().getClassName());
        // The child is started with the asked intent, so it sees the same extras.
        T child = start(activityClass, asked.intent);
        mAskedBy.put(child, new Object[]{from, asked.intent});
        return child;
    }

    /** The finished screen closes and its result reaches the screen that asked, which comes back. */
    protected void giveBack(Activity child) {
        // The child must have finished by itself, with its result set.
        assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
        // A child not opened through followForResult, or one given back twice, finds nothing here
        // and fails with a NullPointerException on the next line.
        Object[] asked = mAskedBy.remove(child);
        Activity parent = (Activity) asked[0];
        int code = shadowOf(child).getResultCode();
        Intent data = shadowOf(child).getResultIntent();
        // The child goes first, then the parent receives the result, then it resumes, so the
        // result arrives before the parent is back in front.
        leave(child);
        shadowOf(parent).receiveResult((Intent) asked[1], code, data);
        resume(parent);
    }

    /** Opening the overflow menu prepares it again, as the operation's options may have changed. */
    @Override
    protected void choose(Activity activity, int itemId) {
        // Without this call, the menu would keep the items prepared the first time it was opened.
        activity.invalidateOptionsMenu();
        super.choose(activity, itemId);
    }

    //------------------------------------------------------------------ scanning

    /** A hardware reader's broadcast. */
    protected void scanByBroadcast(String code) {
        // The action and the extra are the names the app's reader receiver listens for.
        app.sendBroadcast(new Intent("es.obvetor.stockmanager.BARCODE").putExtra("barcode_string", code));
        idle();
    }

    /** Types the code into the barcode field and presses its button. */
    protected void type(NewScanActivity scan, String code) {
        ((EditText) scan.findViewById(R.id.barcodeInput)).setText(code);
        scan.findViewById(R.id.botCodBarrasMas).performClick();
        idle();
    }

    /** Waits until the text is shown on the screen. */
    protected static void waitForText(final Activity activity, final String text) {
        waitFor("'" + text + "' on the screen", () -> shownText(activity.getWindow().getDecorView(), text) != null);
    }

    protected static void waitForToast(final String text) {
        waitFor("toast '" + text + "'", () -> toastShown(text));
    }

    /** Waits for a dialog that asks something (not the progress dialog). */
    protected static void waitForDialog() {
        waitFor("a dialog", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is an AlertDialog, so the latest dialog may be the progress one; that
            // case is excluded.
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
    }

    protected static List<String> texts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** Texts of the row of the list that shows the given text. */
    protected static List<String> row(Activity activity, int listId, String text) {
        return shownTexts(rowView(activity, listId, text));
    }

    /** Taps a button of the swipe menus of the row that shows the given text. */
    protected static void rowMenu(Activity activity, int listId, String text, int buttonId) {
        rowView(activity, listId, text).findViewById(buttonId).performClick();
        idle();
    }

    private static View rowView(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        View view = shownText(list, text);
        assertNotNull("no row shows '" + text + "'", view);
        // Climbs up to the list's direct child, which is the row holding the text.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    //------------------------------------------------------------------ dialogs and tables

    protected static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog is shown", dialog != null && dialog.isShowing());
        return dialog;
    }

    protected static NumberPicker numberPicker() {
        return first(dialog().getWindow().getDecorView(), NumberPicker.class);
    }

    /** Sets the number picker of the shown dialog (0 and up) and presses OK. */
    protected static void pickNumber(int number) {
        numberPicker().setValue(number);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the entry of the shown list dialog. */
    protected static void pick(String text) {
        ListView list = dialog().getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are compared with the text by equals, and the first match is
            // tapped.
            if (text.equals(adapter.getItem(i))) {
                // The entry's view comes from the adapter, as it would for a real tap.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // No entry matched, so the test fails.
        throw new AssertionError("'" + text + "' is not in the list");
    }

    /** Taps the table's cell in the column of the first text and the row of the second. */
    protected static void tapCell(TableFixHeaders table, String columnText, String rowText) {
        View column = cellOf(table, columnText);
        View row = cellOf(table, rowText);
        // The tap lands in the middle of the cells. For example, a column at left 100 with width
        // 60 gives x = 130.
        float x = column.getLeft() + column.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Texts of the table's cells in the row of the given first-column text, left to right. */
    protected static List<String> tableRow(TableFixHeaders table, String rowText) {
        View header = cellOf(table, rowText);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i);
            // A cell is in the same row when it has the same top, and the row's header cell is
            // left out.
            if (cell != header && cell.getTop() == header.getTop()) {
                cells.add(cell);
            }
        }
        // Sorts the cells by their left edge, so the texts read left to right.
        Collections.sort(cells, (a, b) -> a.getLeft() - b.getLeft());
        List<String> texts = new ArrayList<>();
        for (View cell : cells) {
            texts.addAll(shownTexts(cell));
        }
        return texts;
    }

    private static View cellOf(TableFixHeaders table, String text) {
        View view = shownText(table, text);
        assertNotNull("the table shows no '" + text + "'", view);
        // Climbs up to the table's direct child, which is the cell.
        while (view.getParent() != table) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
