/*
 * Stand-in for Google Play services vision's BarcodeDetector
 * (com.google.android.gms.vision.barcode): the detector for barcodes of the formats set on its
 * Builder. Without a camera it receives no frames and so finds nothing.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int barcodeFormats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
