/*
 * Stand-in for the Android support library's AppCompatActivity (android.support.v7.app), on the
 * framework Activity: the support action bar is the framework one (a Toolbar given to
 * setSupportActionBar becomes the window's action bar and shows the options menu), and the custom
 * non-configuration instance is carried by the framework's non-configuration instance.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private ActionBar mSupportActionBar;

    /**
     * The window's action bar, or null when the theme has none and no Toolbar was set.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return null;
        }
        if (mSupportActionBar == null || mSupportActionBar.getFrameworkActionBar() != actionBar) {
            mSupportActionBar = new ActionBar(actionBar);
        }
        return mSupportActionBar;
    }

    /**
     * Makes the toolbar the action bar; the theme must have no window action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        return onRetainCustomNonConfigurationInstance();
    }

    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }

    public Object getLastCustomNonConfigurationInstance() {
        return getLastNonConfigurationInstance();
    }
}
