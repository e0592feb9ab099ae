/*
 * Stand-in for the Android support library's ActionBar (android.support.v7.app): a thin wrapper
 * over the framework action bar that AppCompatActivity.getSupportActionBar returns.
 */
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    android.app.ActionBar getFrameworkActionBar() {
        return mActionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
