/*
 * Stand-in for the barcode reader sample's CameraSource (com.example.barcodereaderutils.ui.camera):
 * it would show the camera preview on a surface and feed its frames to a detector. There is no
 * camera here: start and stop only mark the source running or stopped, no frame reaches the
 * detector, and the preview size is that of the surface the preview was started on.
 */
package com.example.barcodereaderutils.ui.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;

import java.io.IOException;

public class CameraSource {

    private Size mPreviewSize;
    private boolean mRunning;

    private CameraSource() {
    }

    public static class Builder {
        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
        }

        /**
         * The facing is ignored here; the sample's builder rejects a facing other than back or
         * front.
         */
        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setFocusMode(String focusMode) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource();
        }
    }

    public synchronized CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        if (!mRunning) {
            Rect frame = surfaceHolder.getSurfaceFrame();
            mPreviewSize = new Size(frame.width(), frame.height());
            mRunning = true;
        }
        return this;
    }

    public synchronized void stop() {
        mRunning = false;
    }

    /**
     * The size of the running preview, or null before it starts.
     */
    public Size getPreviewSize() {
        return mPreviewSize;
    }
}
