/*
 * Runs a camera preview with a barcode detector and tells a listener which single barcode is
 * framed in an on-screen window, or that none is. Each detection batch is filtered by mapping
 * every barcode's box into screen coordinates and keeping those inside the window; when several
 * remain, the one covering the window's centre wins. Reports are deduplicated against the last
 * value, so the listener hears a code once until a batch with no framed code resets it. start
 * captures the window and surface height that this filtering reads, and only then starts the
 * camera.
 */
package es.obvetor.stockmanager.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.util.SparseArray;
import android.view.SurfaceView;

import com.example.barcodereaderutils.ui.camera.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import es.obvetor.stockmanager.domain.BarcodeValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraScanner {

    private CameraSource mCameraSource;
    private OnBarcodeDetectedListener mListener;

    public interface OnBarcodeDetectedListener {
        void onBarcodeDetected(BarcodeValue barcodeValue);
        void onNoBarcodeDetected();
    }

    private int mCameraSurfaceHeight;
    private Rect mScannerWindow;
    private BarcodeValue mLastDetectedBarcode;
    private List<Pair<Barcode, Rect>> mInWindowBarcodes = new ArrayList<>();

    public CameraScanner(Activity activity, OnBarcodeDetectedListener listener, boolean macroFocus) {
        mListener = listener;

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(activity)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        String focusMode = macroFocus ? Camera.Parameters.FOCUS_MODE_MACRO
                : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;

        // Uses the first back-facing camera found; a device with none falls back to the front
        // camera.
        boolean backCameraAvailable = false;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraAvailable = true;
                break;
            }
        }
        int facing = !backCameraAvailable
                ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;

        mCameraSource = new CameraSource.Builder(activity, barcodeDetector)
                .setFacing(facing)
                .setFocusMode(focusMode)
                .build();

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // The shared list is reused across batches, so it is emptied first to drop the
                // previous batch's matches.
                mInWindowBarcodes.clear();

                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                for (int i = 0; i < barcodes.size(); i++) {
                    Barcode barcode = barcodes.valueAt(i);
                    Rect barcodeBounds = new Rect();
                    if (fallInsideScannerWindow(barcode, barcodeBounds)) {
                        mInWindowBarcodes.add(Pair.create(barcode, barcodeBounds));
                    }
                }

                // With two or more framed barcodes, only one whose box spans the window centre is
                // reported; if none does, the batch is treated as empty.
                switch (mInWindowBarcodes.size()) {
                    case 0:
                        noBarcodeDetected();
                        break;
                    case 1:
                        barcodeDetected(mInWindowBarcodes.get(0).first);
                        break;
                    default:
                        Barcode barcode = retrieveInCenter(mInWindowBarcodes);

                        if (barcode != null) {
                            barcodeDetected(barcode);
                        } else {
                            noBarcodeDetected();
                        }
                }

                // Blocking inside the callback spaces out the batches handled: 750 ms after a
                // batch with framed barcodes, 1000 ms otherwise.
                try {
                    long sleep = mInWindowBarcodes.size() > 0 ? 750 : 1000;
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    SystemUtil.writeLogFile("CameraScanner", e);
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean fallInsideScannerWindow(Barcode barcode, Rect barcodeBounds) {
        correctBarcodeBox(barcode, barcodeBounds);
        return mScannerWindow.contains(barcodeBounds);
    }

    /**
     * Scales the detector's box by surface height over preview width and shifts it to the window's
     * screen position. Example: surface height 1920 and preview width 1280 give zoom 1.5, so a box
     * left of 100 becomes 150 before window.left is added; with window top 200 and height 1000,
     * fixedTop is 200 - (1920 - 1000) / 2 = -260.
     */
    private void correctBarcodeBox(Barcode barcode, Rect out) {
        int previewWidth = mCameraSource.getPreviewSize().getWidth();
        float zoom = mCameraSurfaceHeight / (float) previewWidth;
        Rect box = barcode.getBoundingBox();
        int fixedTop = mScannerWindow.top - (mCameraSurfaceHeight - mScannerWindow.height()) / 2;
        out.set((int) (box.left * zoom), (int) (box.top * zoom), (int) (box.right * zoom), (int) (box.bottom * zoom));
        out.offset(mScannerWindow.left, fixedTop);
    }

    @Nullable
    private Barcode retrieveInCenter(List<Pair<Barcode, Rect>> barcodes) {
        for (Pair<Barcode, Rect> pair : barcodes) {
            Rect box = pair.second;

            int centerX = mScannerWindow.left + mScannerWindow.width() / 2;
            int centerY = mScannerWindow.top + mScannerWindow.height() / 2;

            boolean contains = box.left <= centerX
                    && centerX <= box.right
                    && box.top <= centerY
                    && centerY <= box.bottom;

            if (contains) {
                return pair.first;
            }
        }
        return null;
    }

    private void barcodeDetected(Barcode barcode) {
        BarcodeValue value = new BarcodeValue(barcode.rawValue, barcode.displayValue);

        // Only a value unequal to the last reported one reaches the listener, so a code held in
        // view is reported once.
        if (!value.equals(mLastDetectedBarcode)) {
            mLastDetectedBarcode = value;
            mListener.onBarcodeDetected(value);
        }
    }

    private void noBarcodeDetected() {
        // Fires onNoBarcodeDetected only on the change from a reported code to none, and clears
        // the last value so the same code can be reported again.
        if (mLastDetectedBarcode != null) {
            mLastDetectedBarcode = null;
            mListener.onNoBarcodeDetected();
        }
    }

    @SuppressLint("MissingPermission")
    public void start(SurfaceView surfaceView) throws IOException {
        mCameraSurfaceHeight = surfaceView.getHeight();

        mScannerWindow = new Rect();
        surfaceView.getGlobalVisibleRect(mScannerWindow);

        mCameraSource.start(surfaceView.getHolder());
    }

    public void stop() {
        mCameraSource.stop();
    }
}
