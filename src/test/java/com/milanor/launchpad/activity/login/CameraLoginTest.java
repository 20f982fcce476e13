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
import com.milanor.launchpad.CameraShadow;
import com.milanor.launchpad.R;
import com.milanor.launchpad.YuvImageShadow;
import com.milanor.launchpad.activity.MainMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/** QR code and face login: frames come from the device's camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {YuvImageShadow.class, CameraShadow.class})
public class CameraLoginTest {
    @Before
    public void installCamera() {
        CameraDevice.install();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
        // Screens are closed first, then the shared camera instance is destroyed so the next test
        // opens a fresh one.
        com.tallalio.camera.Camera.destroy();
    }

    @Test
    public void aQrCodeFrameLogsTheUserIn() throws Exception {
        Activity login = AppDriver.start();
        click(login, R.id.qr_code_login);
        Activity scanner = AppDriver.follow(login);
        Camera camera = CameraDevice.awaitPreview();

        // A blank frame first shows that a frame with no code leaves the scanner open.
        shadowOf(camera).invokePreviewCallback(CameraDevice.blankFrame(camera));
        AppDriver.idle();
        assertFalse(scanner.isFinishing());

        shadowOf(camera).invokePreviewCallback(CameraDevice.qrFrame(camera, "LP-QR-ADA-101"));
        // Decoding and the server login run off the main thread, so both the scanner finishing and
        // the next screen being started are polled.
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
        // The message shown is the one the local server sends for the unrecognised code.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unknown QR code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScannerRightAfterComingBackLeavesNoCameraOpen() throws Exception {
        Activity login = AppDriver.start();
        click(login, R.id.qr_code_login);
        Activity scanner = AppDriver.follow(login);
        Camera camera = CameraDevice.awaitPreview();
        ActivityController<?> controller = AppDriver.controller(scanner);
        // Pausing releases the first camera; only after that release is the quick return and leave
        // staged.
        controller.pause();
        AppDriver.waitFor(() -> shadowOf(camera).isReleased());

        // Back and away at once, while the pooled background threads run later calls first.
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(Class.forName("org.jetbrains.anko.AnkoKt"),
                "backgroundExecutor");
        // The pool's usual size is kept so it can be restored at the end.
        int threads = pool.getCorePoolSize();
        // Core size is lowered before maximum size, since ThreadPoolExecutor rejects a maximum
        // below the core size.
        pool.setCorePoolSize(1);
        pool.setMaximumPoolSize(1);
        CountDownLatch busy = new CountDownLatch(1);
        // This blocker holds the pool's single thread, so the calls from the resume and pause
        // below wait in the queue instead of running.
        pool.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Until the one worker is running the blocker, a queued call could be picked up straight
        // away and the reordering would miss it.
        AppDriver.waitFor(() -> pool.getPoolSize() == 1 && pool.getActiveCount() == 1);
        controller.resume();
        controller.pause();
        List<Runnable> calls = new ArrayList<>();
        // The queued calls are reversed, so the one queued later runs first when the blocker is
        // released.
        pool.getQueue().drainTo(calls);
        Collections.reverse(calls);
        pool.getQueue().addAll(calls);
        busy.countDown();
        // The reordered calls must all have run before the pool is widened again.
        AppDriver.waitFor(() -> pool.getQueue().isEmpty() && pool.getActiveCount() == 0);
        // Maximum size is raised before core size, since a core size above the maximum is
        // rejected.
        pool.setMaximumPoolSize(threads);
        pool.setCorePoolSize(threads);

        // The resume opened a second camera, and it must be released even though the calls ran out
        // of order.
        AppDriver.waitFor(() -> CameraShadow.OPENED.size() == 2 && shadowOf(CameraShadow.OPENED.get(1)).isReleased());
        controller.stop().destroy();
    }

    @Test
    public void aFrameWithAFaceLogsTheUserIn() {
        Activity login = AppDriver.start();
        click(login, R.id.face_login);
        Activity scanner = AppDriver.follow(login);
        Camera camera = CameraDevice.awaitPreview();

        byte[] frame = CameraDevice.faceFrame(camera);
        // The face frame is fed again on every poll, so the check does not depend on the first
        // frame being the one that is processed.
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
        // Detection runs in the background, so time is given for a result to come back before the
        // scanner is checked.
        Thread.sleep(500);
        AppDriver.idle();
        assertFalse(scanner.isFinishing());
    }
}
