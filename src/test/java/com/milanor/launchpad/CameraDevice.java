/*
 * Sets up cameras on Robolectric's shadows for tests, in the old API and in camera2, and builds
 * preview frames for a test to hand to the opened camera. install or installCamera2 registers
 * devices before the library opens one. The library's cameraHandler, the shadows' camera set and
 * the closed flag are read by reflection through field. awaitPreview pumps the main looper until
 * the handler holds a camera with a preview callback. qrFrame, faceFrame and blankFrame then draw
 * a picture at that camera's preview size and encode it as NV21.
 */
package com.milanor.launchpad;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.HandlerThread;
import android.os.MessageQueue;
import android.util.Size;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tallalio.camera.CameraFacing;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The device's cameras, on Robolectric's camera stand-ins: their set-up, the camera in use and frames. */
public final class CameraDevice {
    private CameraDevice() {
    }

    /** A back and a front camera of the old API, also listed as LEGACY camera2 devices. */
    public static void install() {
        Context context = RuntimeEnvironment.getApplication();
        // Grants the CAMERA permission and reports the camera feature on the shadows, as a device
        // with a camera does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // A single camera2 entry, id "0", at the LEGACY level, next to the two old-API cameras
        // added below.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
        // The facing constant also serves as the old-API camera id, so the back camera gets id 0
        // and the front one id 1.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // OPENED is static and outlives a test, so it is emptied here; a test then sees only
        // cameras opened after this install.
        CameraShadow.OPENED.clear();
    }

    /** A back camera whose sensor is turned 90 degrees and a front one turned 270, both FULL camera2 devices. */
    public static void installCamera2() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Each row holds the lens facing and the sensor orientation; row i becomes camera id "i",
        // so the back camera is "0" and the front one "1".
        int[][] cameras = {{CameraCharacteristics.LENS_FACING_BACK, 90}, {CameraCharacteristics.LENS_FACING_FRONT, 270}};
        for (int i = 0; i < cameras.length; i++) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, cameras[i][0]);
            shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, cameras[i][1]);
            // Two YUV_420_888 output sizes, 640x480 and 320x240, for the library to choose a
            // preview size from.
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder()
                            .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480))
                            .addOutputSize(ImageFormat.YUV_420_888, new Size(320, 240))
                            .build());
            shadowOf(manager).addCamera(String.valueOf(i), characteristics);
        }
    }

    /**
     * Starts the camera and stops it with both calls queued before the camera thread runs either,
     * as when a screen pauses right after it resumed.
     */
    public static void startAndStopAtOnce(Context context, int rotation, CameraFacing facing) {
        HandlerThread thread = field(null, com.tallalio.camera.Camera.class, "cameraHandler");
        MessageQueue queue = thread.getLooper().getQueue();
        // MessageQueue guards both enqueuing and taking the next message with its own monitor.
        // Holding that monitor keeps the camera thread from running the first call until both
        // calls have posted theirs.
        synchronized (queue) {
            com.tallalio.camera.Camera.startCamera(context, new SurfaceView(context).getHolder(), rotation, facing);
            com.tallalio.camera.Camera.stopCamera();
        }
    }

    /** The camera2 devices opened so far. */
    public static List<android.hardware.camera2.CameraDevice> camera2Devices() {
        Set<android.hardware.camera2.CameraDevice> devices = field(null, ShadowCameraManager.class, "createdCameras");
        // Copied into a new list, so a later open does not change what the caller holds.
        return new ArrayList<>(devices);
    }

    /** Whether the library closed this camera2 device again. */
    public static boolean isClosed(android.hardware.camera2.CameraDevice device) {
        return field(Shadow.extract(device), ShadowCameraDeviceImpl.class, "closed");
    }

    /** The rotation, in degrees, that the camera2 handler reports with each frame. */
    public static int camera2Rotation() {
        // With the type null, field looks the name up on the runtime class of the handler object.
        return field(field(null, com.tallalio.camera.Camera.class, "cameraHandler"), null, "previewRotation");
    }

    /** The camera the library opened, once its preview callback is set. */
    public static Camera awaitPreview() {
        // A one-element array lets the lambda hand out the camera it read last.
        Camera[] camera = new Camera[1];
        AppDriver.waitFor(() -> {
            // Read again on each pass, since the library sets these fields on its own thread. A
            // null handler or camera just means another pass.
            camera[0] = field(field(null, com.tallalio.camera.Camera.class, "cameraHandler"), null, "camera");
            return camera[0] != null && field(Shadow.extract(camera[0]), ShadowCamera.class, "previewCallback") != null;
        });
        return camera[0];
    }

    public static byte[] qrFrame(Camera camera, String text) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A centred square code, three quarters of the shorter side, black modules on white. At
        // 640x480 the side is 360, with left 140 and top 60.
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        return nv21(size, (x, y) -> x >= left && y >= top && x < left + side && y < top + side
                && code.get(x - left, y - top) ? Color.BLACK : Color.WHITE);
    }

    /** A skin-coloured oval, the size of a face close to the camera, on a dark wall. */
    public static byte[] faceFrame(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        float centreX = size.width / 2f;
        float centreY = size.height / 2f;
        float radiusX = size.width / 5f;
        // At 640x480 the radii are 128 and 120 pixels. A pixel lies inside when (dx² + dy²) ≤ 1.
        float radiusY = size.height / 4f;
        return nv21(size, (x, y) -> {
            float dx = (x - centreX) / radiusX;
            float dy = (y - centreY) / radiusY;
            return dx * dx + dy * dy <= 1 ? Color.rgb(224, 172, 105) : Color.rgb(40, 60, 90);
        });
    }

    public static byte[] blankFrame(Camera camera) {
        // Only the dark wall colour of faceFrame, with neither a code nor a face.
        return nv21(camera.getParameters().getPreviewSize(), (x, y) -> Color.rgb(40, 60, 90));
    }

    private interface Picture {
        int colourAt(int x, int y);
    }

    private static byte[] nv21(Camera.Size size, Picture picture) {
        int width = size.width;
        int height = size.height;
        // The luminance plane comes first, then V and U interleaved at half width and half height:
        // width*height*3/2 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int colour = picture.colourAt(x, y);
                int r = Color.red(colour);
                int g = Color.green(colour);
                int b = Color.blue(colour);
                // Luminance uses the weights 0.299, 0.587 and 0.114. The byte cast keeps the low 8
                // bits, so values from 128 to 255 are stored as negative bytes.
                frame[y * width + x] = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
                // One chroma pair per 2x2 block, taken from the block's top-left pixel. For pixel
                // (4,2) at 640x480, chroma is 307200 + 640 + 4 = 307844: V goes there and U at
                // 307845, the same V-then-U order YUVHelper writes.
                if (x % 2 == 0 && y % 2 == 0) {
                    int chroma = width * height + (y / 2) * width + x;
                    frame[chroma] = (byte) (0.5 * r - 0.419 * g - 0.081 * b + 128);
                    frame[chroma + 1] = (byte) (-0.169 * r - 0.331 * g + 0.5 * b + 128);
                }
            }
        }
        return frame;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<?> type, String name) {
        // When both owner and type are null, null comes back, so a chained read over a missing
        // handler yields null instead of throwing.
        if (owner == null && type == null) {
            return null;
        }
        try {
            // getDeclaredField finds only fields declared on that exact class, not on its
            // superclasses. Static fields are read with owner null and an explicit type.
            Field field = (type != null ? type : owner.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test at once.
            throw new AssertionError(e);
        }
    }
}
