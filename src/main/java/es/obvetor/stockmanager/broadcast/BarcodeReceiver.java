/*
 * Turns broadcast intents carrying a scanned code into listener callbacks. Whichever receiver
 * instance the system calls hands the text to one shared, lazily created instance. That instance's
 * single listener gets the text wrapped in a BarcodeValue.
 */
package es.obvetor.stockmanager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import es.obvetor.stockmanager.domain.BarcodeValue;

public class BarcodeReceiver extends BroadcastReceiver {

    private static BarcodeReceiver sInstance;
    private OnBarcodeReceivedListener mListener;

    private static final String INTENT_BARCODE_DATA = "barcode_string";

    public static BarcodeReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new BarcodeReceiver();
        }
        return sInstance;
    }

    public OnBarcodeReceivedListener getListener() {
        return mListener;
    }

    public void setListener(OnBarcodeReceivedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BarcodeReceiver", "Barcode received");
        String barcode = intent.getStringExtra(INTENT_BARCODE_DATA);

        // Routed through the shared instance because the receiver the system invokes may be a
        // different object, and only the shared one has the listener set.
        getInstance().barcodeReceived(barcode);
    }

    private void barcodeReceived(String barcodeText) {
        // With no listener registered the scan is dropped silently.
        if (mListener != null) {
            // The scanned text is passed as both BarcodeValue arguments.
            mListener.onBarcodeReceived(new BarcodeValue(barcodeText, barcodeText));
        }
    }

    public interface OnBarcodeReceivedListener {
        void onBarcodeReceived(BarcodeValue barcodeValue);
    }

}
