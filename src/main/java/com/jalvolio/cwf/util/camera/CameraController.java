package com.jalvolio.cwf.util.camera;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jalvolio.cwf.ui.custom_views.BottomSheetLayout;

/**
 * Runs the sheet's QR scanner only while the sheet is up: the camera is started when a scanner
 * view is on a showing sheet and stopped otherwise. A null view (no scanner bound) is ignored.
 */
public final class CameraController {

    private CameraController() {
    }

    public static void startCameraView(DecoratedBarcodeView barcodeView, BottomSheetLayout sheet) {
        if (barcodeView != null && sheet != null && sheet.isSheetShowing()) {
            barcodeView.resume();
        }
    }

    public static void stopCamera(DecoratedBarcodeView barcodeView, BottomSheetLayout sheet) {
        if (barcodeView != null) {
            barcodeView.pause();
        }
    }
}
