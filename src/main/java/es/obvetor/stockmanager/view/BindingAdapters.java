/*
 * Takes the ints given to android:layout_width and android:layout_height in bindings as dp. Each
 * is converted to pixels and written into the view's existing layout params.
 */
package es.obvetor.stockmanager.view;

import android.databinding.BindingAdapter;
import android.view.View;
import android.view.ViewGroup;

import es.obvetor.stockmanager.util.DisplayUtil;

/**
 * Binding adapters for sizes given in dp by the scan row view models.
 */
public class BindingAdapters {

    @BindingAdapter("android:layout_width")
    public static void setLayoutWidth(View view, int widthDp) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The view must already have layout params. The cast truncates: 7 dp at density 1.5 is
        // 10.5, which gives 10 px.
        layoutParams.width = (int) DisplayUtil.convertDpToPixel(widthDp, view.getContext());
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter("android:layout_height")
    public static void setLayoutHeight(View view, int heightDp) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) DisplayUtil.convertDpToPixel(heightDp, view.getContext());
        // The params are set back on the view so the new height is applied with a layout request.
        view.setLayoutParams(layoutParams);
    }
}
