/*
 * Stand-in for Google Play services vision's Barcode (com.google.android.gms.vision.barcode): a
 * barcode found in a frame, with its raw and display values and its box in the frame.
 */
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;

public class Barcode {

    /** Format mask meaning every barcode format. */
    public static final int ALL_FORMATS = 0;

    public String rawValue;
    public String displayValue;
    private final Rect mBoundingBox = new Rect();

    public Rect getBoundingBox() {
        return new Rect(mBoundingBox);
    }
}
