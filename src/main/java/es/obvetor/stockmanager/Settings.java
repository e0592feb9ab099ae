/*
 * Reads connection and app preferences from one private SharedPreferences file named by
 * PREFERENCES_KEY. String getters default to "" and boolean getters to false when a key is unset.
 * defined() reports whether both host and port are set, and App joins those two values into the
 * web-service URL.
 */
package es.obvetor.stockmanager;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class Settings {

    public static final String WS_HOST = "wsHost";
    public static final String WS_PORT = "wsPort";
    public static final String WS_PASSWORD = "wsPassword";
    public static final String APP_PASSWORD = "appPassword";
    public static final String PREFERENCES_KEY = "preferencesKey";
    public static final String WS_LOGACTIVE = "logactive";
    public static final String MACRO_MODE = "macroMode";

    /**
     * Loaded in the static initializer through App.getContext(), so the first use of this class
     * must come after App.onCreate has stored the context, or this line throws.
     */
    private static SharedPreferences sPreferences =
            App.getContext().getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);

    public static String getWsHost() {
        return sPreferences.getString(WS_HOST, "");
    }

    public static String getWsPort() {
        return sPreferences.getString(WS_PORT, "");
    }

    public static String getWsPassword(){
        return sPreferences.getString(WS_PASSWORD,"");
    }

    public static String getAppPassword(){
        return sPreferences.getString(APP_PASSWORD,"");
    }

    public static boolean getLogActive(){
        return sPreferences.getBoolean(WS_LOGACTIVE,false);
    }

    public static boolean isCameraPermissionGranted(){
        // Checks the current grant at runtime rather than a stored preference, so it reflects
        // changes made in system settings.
        return ActivityCompat.checkSelfPermission(App.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    public static boolean isFocusMacroEnabled(){
        return sPreferences.getBoolean(MACRO_MODE, false);
    }
    /**
     * True only when both values are non-empty: host "srv" with port "" gives false, because an
     * unset port reads as "".
     */
    public static boolean defined(){
        return !getWsHost().equals("") &&  !getWsPort().equals("");
    }
}
