/*
 * Tests the static Camera API (init, startCamera, setPreviewCallback, setFlashLightMode,
 * stopCamera, destroy) against Robolectric camera shadows that the CameraDevice helpers set up,
 * once for the old camera API and once for camera2. Each test first calls a CameraDevice install
 * helper and then Camera.init. Each test then drives the library and waits with AppDriver.waitFor
 * for the effect to show on the shadowed camera. The camera is destroyed after every test.
 */
package com.tallalio.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.view.Surface;
import android.view.SurfaceView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.CameraDevice;
import com.milanor.launchpad.CameraShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The camera library on the old camera API and on camera2, over the device's camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraShadow.class)
public class CameraTest {
    @After
    public void destroyCamera() {
        // Runs after every test, so a camera left running by one test does not carry into the
        // next.
        Camera.destroy();
    }

    @Test
    public void thePreviewDeliversFramesAndTheFlashAndStopReachTheCamera() {
        // The device setup is installed before Camera.init, the same order every test here uses.
        CameraDevice.install();
        Context context = RuntimeEnvironment.getApplication();
        Camera.init(context);
        Camera.startCamera(context, new SurfaceView(context).getHolder(), Surface.ROTATION_0, CameraFacing.BACK);
        List<int[]> sizes = new ArrayList<>();
        List<byte[]> frames = new ArrayList<>();
        // Records each frame's format, size and rotation along with its bytes. buffer.array()
        // throws unless the buffer is backed by an accessible array.
        Camera.setPreviewCallback((ByteBuffer buffer, int format, int width, int height, int rotation) -> {
            sizes.add(new int[]{format, width, height, rotation});
            frames.add(buffer.array());
        });
        android.hardware.Camera camera = CameraDevice.awaitPreview();

        byte[] frame = CameraDevice.blankFrame(camera);
        // The frame goes straight into the shadow's preview callback. The check below then
        // compares the delivered bytes with this exact frame.
        shadowOf(camera).invokePreviewCallback(frame);
        // The largest preview size within the 320x470 display, turned upright like the display.
        assertArrayEquals(new int[]{ImageFormat.NV21, 240, 320, 0}, sizes.get(0));
        assertArrayEquals(frame, frames.get(0));

        android.hardware.Camera.Parameters parameters = camera.getParameters();
        // Puts off and torch in the parameter key that the platform reads for supported flash
        // modes, so a torch request has a supported mode to use.
        parameters.set("flash-mode-values", "off,torch");
        camera.setParameters(parameters);
        Camera.setFlashLightMode(true);
        // Polled rather than asserted at once, so the test passes whether the mode reaches the
        // camera during the call or after it.
        AppDriver.waitFor(() -> "torch".equals(camera.getParameters().getFlashMode()));
        Camera.stopCamera();
        AppDriver.waitFor(() -> shadowOf(camera).isReleased());
        // Only the frame invoked above was delivered; stopping the camera added none.
        assertEquals(1, frames.size());
        assertFalse(shadowOf(camera).isPreviewing());
    }

    @Test
    public void aCamera2CameraStoppedWhileItOpensIsClosed() {
        CameraDevice.installCamera2();
        Context context = RuntimeEnvironment.getApplication();
        Camera.init(context);
        CameraDevice.startAndStopAtOnce(context, Surface.ROTATION_0, CameraFacing.BACK);
        // Passes only when exactly one camera2 device was opened and that device ends up closed.
        AppDriver.waitFor(() -> CameraDevice.camera2Devices().size() == 1
                && CameraDevice.isClosed(CameraDevice.camera2Devices().get(0)));
    }

    @Test
    public void aCamera2CameraTurnsItsFramesByItsFacingAndSensor() {
        CameraDevice.installCamera2();
        // The back sensor at 90 on an upright display; the front sensor at 270 with the display turned a quarter.
        assertEquals(90, frameRotation(CameraFacing.BACK, Surface.ROTATION_0));
        // The expected values match adding the display's degrees to a front sensor and subtracting
        // them from a back one: 90 − 0 = 90 and (270 + 90) mod 360 = 0.
        assertEquals(0, frameRotation(CameraFacing.FRONT, Surface.ROTATION_90));
    }

    private static int frameRotation(CameraFacing facing, int rotation) {
        Context context = RuntimeEnvironment.getApplication();
        Camera.init(context);
        // Counting devices first lets the wait below see the newly opened one, even on the second
        // call in a test, when one is already listed.
        int opened = CameraDevice.camera2Devices().size();
        // Stopped at once: the stand-in's capture session needs a handler, which the library leaves to its thread.
        CameraDevice.startAndStopAtOnce(context, rotation, facing);
        AppDriver.waitFor(() -> CameraDevice.camera2Devices().size() > opened);
        int degrees = CameraDevice.camera2Rotation();
        // Destroyed here as well, because the second call in the same test must start from a fresh
        // init; the @After method runs only once per test.
        Camera.destroy();
        return degrees;
    }
}
