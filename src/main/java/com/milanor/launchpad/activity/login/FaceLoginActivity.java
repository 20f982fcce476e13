package com.milanor.launchpad.activity.login;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.milanor.launchpad.R;
import com.milanor.launchpad.model.events.FaceDetectedEvent;
import com.tallalio.camera.Camera;
import com.tallalio.camera.CameraFacing;
import com.tallalio.camera.SingleFaceDetector;
import com.tallalio.camera.activity.CameraActivity;
import com.tallalio.camera.callback.FaceListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Looks for a single face with the front camera. The image of the first one found is posted as a
 * FaceDetectedEvent for the login screen, and this screen closes.
 */
public class FaceLoginActivity extends CameraActivity implements FaceListener {

    private SurfaceView surfaceView;

    private SingleFaceDetector faceDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        Camera.init(this);
        faceDetector = new SingleFaceDetector(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        faceDetector.destroy();
    }

    /**
     * Runs on a background thread after the camera has started, so frames reach the detector.
     */
    @Override
    protected void prepareCamera() {
        super.prepareCamera();
        Camera.setPreviewCallback(faceDetector);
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
     * Called on the face processor's thread.
     */
    @Override
    public void onFaceDetected(@NonNull Bitmap image) {
        EventBus.getDefault().post(new FaceDetectedEvent(image));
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
        return CameraFacing.FRONT;
    }
}
