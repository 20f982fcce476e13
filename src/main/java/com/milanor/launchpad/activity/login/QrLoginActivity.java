package com.milanor.launchpad.activity.login;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.vision.barcode.Barcode;
import com.milanor.launchpad.R;
import com.milanor.launchpad.model.events.BarcodeDetectedEvent;
import com.tallalio.camera.Camera;
import com.tallalio.camera.CameraFacing;
import com.tallalio.camera.QrCodeDetector;
import com.tallalio.camera.activity.CameraActivity;
import com.tallalio.camera.callback.BarcodeListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans a login QR code with the back camera. The first code found is posted as a
 * BarcodeDetectedEvent for the login screen, and this screen closes.
 */
public class QrLoginActivity extends CameraActivity implements BarcodeListener {

    private SurfaceView surfaceView;

    private QrCodeDetector qrCodeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        Camera.init(this);
        qrCodeDetector = new QrCodeDetector(this, this);
    }

    /**
     * Runs on a background thread after the camera has started, so frames reach the detector.
     */
    @Override
    protected void prepareCamera() {
        super.prepareCamera();
        Camera.setPreviewCallback(qrCodeDetector);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == getREQUEST_CAMERA()
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }

    /**
     * Called on the camera thread.
     */
    @Override
    public void onBarcodeDetected(@NonNull Barcode barcode) {
        EventBus.getDefault().post(new BarcodeDetectedEvent(barcode));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @NonNull
    @Override
    protected SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @NonNull
    @Override
    protected CameraFacing getFacing() {
        return CameraFacing.BACK;
    }
}
