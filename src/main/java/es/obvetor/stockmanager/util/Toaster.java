package es.obvetor.stockmanager.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import es.obvetor.stockmanager.App;

/**
 * Toasts from any thread: each one is posted to the main looper with the application context.
 */
public class Toaster {

    /**
     * How long a controlled message stays suppressed after it was shown, about one long toast.
     */
    private static final long CONTROLLED_INTERVAL_MS = 3500;

    /**
     * Only the last message is remembered, so two alternating texts are all shown. Both fields are
     * guarded by Toaster.class.
     */
    private static String sLastControlledMessage;
    private static long sLastControlledTime;

    public static void showLongToast(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        show(App.getContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showShortToast(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        show(App.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Like showLongToast, but the same text is not shown again while its previous toast is still
     * up, so a burst of identical network or bus errors gives one toast.
     */
    public static void showLongToastControled(String message) {
        long now = System.currentTimeMillis();
        synchronized (Toaster.class) {
            // A null message never matches and is never suppressed.
            if (message != null && message.equals(sLastControlledMessage)
                    && now - sLastControlledTime < CONTROLLED_INTERVAL_MS) {
                return;
            }
            // Suppressed calls return before this and do not reset the time. A text sent every
            // second shows at 0 s and again at 4 s.
            sLastControlledMessage = message;
            sLastControlledTime = now;
        }
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence message, final int duration) {
        // Always posts, even from the main thread, so the toast appears after the current message
        // has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), message, duration).show();
            }
        });
    }
}
