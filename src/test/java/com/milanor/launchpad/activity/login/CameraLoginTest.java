package com.milanor.launchpad.activity.login;

import static com.milanor.launchpad.AppDriver.click;
import static com.milanor.launchpad.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.CameraDevice;
import com.milanor.launchpad.R;
import com.milanor.launchpad.YuvImageShadow;
import com.milanor.launchpad.activity.MainMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** QR code and face login: frames come from the device's camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = YuvImageShadow.class)
public class CameraLoginTest {
    @Before
    public void installCamera() {
        CameraDevice.install();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
        com.tallalio.camera.Camera.destroy();
    }

    @Test
    public void aQrCodeFrameLogsTheUserIn() throws Exception {
        Activity login = AppDriver.start();
        click(login, R.id.qr_code_login);
        Activity scanner = AppDriver.follow(login);
        Camera camera = CameraDevice.awaitPreview();

        shadowOf(camera).invokePreviewCallback(CameraDevice.blankFrame(camera));
        AppDriver.idle();
        assertFalse(scanner.isFinishing());

        shadowOf(camera).invokePreviewCallback(CameraDevice.qrFrame(camera, "LP-QR-ADA-101"));
        AppDriver.waitFor(() -> scanner.isFinishing() && shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainMenuActivity.class.getName(), nextStarted(login));
    }

    @Test
    public void anUnknownQrCodeShowsTheServersMessage() throws Exception {
        Activity login = AppDriver.start();
        click(login, R.id.qr_code_login);
        AppDriver.follow(login);
        Camera camera = CameraDevice.awaitPreview();
        shadowOf(camera).invokePreviewCallback(CameraDevice.qrFrame(camera, "LP-QR-NOBODY"));
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unknown QR code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFrameWithAFaceLogsTheUserIn() {
        Activity login = AppDriver.start();
        click(login, R.id.face_login);
        Activity scanner = AppDriver.follow(login);
        Camera camera = CameraDevice.awaitPreview();

        byte[] frame = CameraDevice.faceFrame(camera);
        AppDriver.waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return scanner.isFinishing() && shadowOf(login).peekNextStartedActivity() != null;
        });
        assertEquals(MainMenuActivity.class.getName(), nextStarted(login));
    }

    @Test
    public void aFrameWithoutAFaceGivesNoEvent() throws InterruptedException {
        Activity login = AppDriver.start();
        click(login, R.id.face_login);
        Activity scanner = AppDriver.follow(login);
        Camera camera = CameraDevice.awaitPreview();

        shadowOf(camera).invokePreviewCallback(CameraDevice.blankFrame(camera));
        Thread.sleep(500);
        AppDriver.idle();
        assertFalse(scanner.isFinishing());
    }
}
