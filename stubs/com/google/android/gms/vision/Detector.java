/*
 * Stand-in for Google Play services vision's Detector (com.google.android.gms.vision): finds items
 * in camera frames and hands each frame's results to its Processor. This stand-in gets no frames
 * (there is no camera), so its processor is never called.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    /**
     * Ignored here, unlike Play services, which stores the processor.
     */
    public void setProcessor(Processor<T> processor) {
    }

    /**
     * Receives what a detector found in one frame.
     */
    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    /**
     * The items found in one frame, keyed by item id.
     */
    public static class Detections<T> {
        private final SparseArray<T> mDetectedItems;

        public Detections(SparseArray<T> detectedItems) {
            mDetectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return mDetectedItems;
        }
    }
}
