package es.obvetor.stockmanager.view.listener;

import android.view.View;

/**
 * Click listener whose subclasses implement performClick; each click is handed to it.
 */
public abstract class CustomClickListener implements View.OnClickListener {

    /**
     * Final so that a subclass cannot override onClick and bypass performClick.
     */
    @Override
    public final void onClick(View view) {
        performClick(view);
    }

    public abstract void performClick(View view);
}
