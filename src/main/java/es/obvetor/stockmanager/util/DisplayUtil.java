package es.obvetor.stockmanager.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen-size helpers and the coloured dot drawn for operation types and discontinued items.
 */
public class DisplayUtil {

    private static final float CIRCLE_SIZE_DP = 24;

    /**
     * A new filled circle each call, so callers may change its alpha without touching others.
     */
    public static Drawable makeCircle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        // Uses the system display metrics, not an activity's. Example: 24 dp at density 2.0 gives
        // 48 px, with fractions truncated.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CIRCLE_SIZE_DP,
                Resources.getSystem().getDisplayMetrics());
        circle.setSize(size, size);
        return circle;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * How many columns of the given width in dp fit across the screen; at least one.
     */
    public static int computeColumns(Context context, int columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px at density 2.625 is about 411 dp, so columns of 200 dp give 2.
        float screenWidthDp = metrics.widthPixels / metrics.density;
        return Math.max(1, (int) (screenWidthDp / columnWidthDp));
    }
}
