/*
 * Stand-in for the Android support library's ActivityCompat (android.support.v4.app). The app calls
 * only checkSelfPermission, which it inherits from ContextCompat.
 */
package android.support.v4.app;

import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }
}
