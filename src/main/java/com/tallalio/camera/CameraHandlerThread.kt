/*
 * Runs the legacy android.hardware.Camera API on its own HandlerThread, started at construction.
 * Every public operation is posted to that thread's looper, so the operations run one at a time in
 * call order and never block the caller. startCamera opens the camera, picks a preview format and
 * size, starts the preview and begins an autofocus loop. onAutoFocus reposts safeAutoFocus every 3
 * s, and a failed autoFocus call is retried after 1 s. setPreviewCallback, setFlashLightMode and
 * stopCamera dereference camera with !!, so they must be queued after a startCamera and before the
 * matching stopCamera.
 */
package com.tallalio.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.SurfaceHolder
import com.tallalio.camera.base.CameraHandler
import com.tallalio.camera.base.PreviewCallback
import java.nio.ByteBuffer
import org.jetbrains.anko.windowManager
import android.util.DisplayMetrics

/**
 * Performs all camera operations within it's own thread.
 */
class CameraHandlerThread: HandlerThread("CameraHandlerThread"), CameraHandler, Camera.AutoFocusCallback {
    /**
     * Lazy because looper is only usable after start(), which the init block calls once property
     * initializers have run.
     */
    private val handler: Handler by lazy { Handler(looper) }
    internal var camera: Camera? = null
    internal var previewRotation = 0
    /**
     * Preference order: the first entry the camera supports wins.
     */
    internal val previewImageFormats = listOf(
            ImageFormat.NV21,
            ImageFormat.RGB_565,
            ImageFormat.JPEG)
    private val autoFocusInterval = 3000L
    private val firstAutoFocusInterval = 1000L
    internal var cameraId = -1

    init {
        start()
    }

    override fun startCamera(context: Context,
                             surfaceHolder: SurfaceHolder,
                             rotation: Int,
                             facing: CameraFacing) {
        handler.post {

            cameraId = getCameraId(
                    if (facing == CameraFacing.BACK ) {
                        Camera.CameraInfo.CAMERA_FACING_BACK
                    } else {
                        Camera.CameraInfo.CAMERA_FACING_FRONT
                    })

            // A missing front camera falls back to the first back camera.
            if (cameraId == -1 && facing == CameraFacing.FRONT) {
                cameraId = getCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
            }

            val displayMetrics = DisplayMetrics()
            val windowmanager = context.windowManager
            windowmanager.defaultDisplay.getMetrics(displayMetrics)
            camera = Camera.open(cameraId)

            previewRotation = getCameraDisplayOrientation(cameraId, rotation)

            // Example: supported [YV12, JPEG, NV21] filters to [JPEG, NV21], then sorts to [NV21,
            // JPEG], so NV21 is used; first() throws when none match.
            val previewOutputFormat = camera!!.parameters.supportedPreviewFormats
                    .filter { previewImageFormats.contains(it) }
                    .sortedBy { previewImageFormats.indexOf(it) }
                    .first()

            // Keeps sizes whose short side is at most the display's short side and whose long side
            // is strictly shorter, then takes the largest area. On a 1080x1920 display, 1920x1080
            // is rejected and 1280x720 can win; maxBy returns null when nothing fits, so !!
            // throws.
            val previewOutputSize = camera!!.parameters.supportedPreviewSizes
                    .filter { Math.min(it.width, it.height) <= Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                            && Math.max(it.width, it.height) < Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) }
                    .maxBy { it.width * it.height }!!

            // Swaps width and height when the size's orientation differs from the display's. For
            // 1280x720 on a portrait 1080x1920 display, signum(-560) is not signum(840), so the
            // size becomes 720x1280.
            if (Math.signum(previewOutputSize.height.toFloat()  - previewOutputSize.width)
                    != Math.signum(displayMetrics.heightPixels.toFloat() - displayMetrics.widthPixels)) {
                val tempX = previewOutputSize.height
                previewOutputSize.height = previewOutputSize.width
                previewOutputSize.width = tempX
            }

            val parameters = camera!!.parameters
            parameters.previewFormat = previewOutputFormat
            parameters.setPreviewSize(previewOutputSize.width, previewOutputSize.height)
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            camera!!.setParameters(parameters)
            camera!!.setDisplayOrientation(previewRotation)
            camera!!.setPreviewDisplay(surfaceHolder)
            camera!!.startPreview()
            // Starts the autofocus loop, which continues through onAutoFocus.
            safeAutoFocus()

        }
    }

    override fun stopCamera() {
        handler.post {
            // Releases the camera in order; nulling it makes later setDisplayOrientation and
            // safeAutoFocus calls do nothing, which ends the focus loop.
            camera!!.cancelAutoFocus()
            camera!!.stopPreview()
            camera!!.setPreviewCallback(null)
            camera!!.release()
            camera = null
        }
    }

    override fun setPreviewCallback(callback: PreviewCallback) {
        handler.post {
            // The buffer wraps the frame array directly. Format and size are read from the camera
            // on every frame. The rotation passed along is the one computed in startCamera,
            // because setDisplayOrientation does not update previewRotation.
            camera!!.setPreviewCallback(Camera.PreviewCallback { bytes, camera ->
                val imageByteBuffer = ByteBuffer.wrap(bytes)
                callback.onPreviewFrame(imageByteBuffer,
                        camera.parameters.previewFormat,
                        camera.parameters.previewSize.width,
                        camera.parameters.previewSize.height,
                        previewRotation)
            })
        }
    }

    override fun setDisplayOrientation(rotation: Int) {
        handler.post {
            camera?.setDisplayOrientation(getCameraDisplayOrientation(cameraId, rotation))
        }
    }

    override fun setFlashLightMode(flashLightOn: Boolean) {
        handler.post {
            val cameraParams = camera!!.parameters
            val supportedModes = cameraParams?.supportedFlashModes
            // Changes the flash only when the camera supports both torch and off; otherwise the
            // request is ignored.
            if (supportedModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true && supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                cameraParams.flashMode = if (flashLightOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
                camera!!.setParameters(cameraParams)
            }
        }
    }

    override fun onAutoFocus(success:Boolean, camera: Camera?) {
        // Reschedules whether or not focusing succeeded.
        handler.postDelayed({safeAutoFocus()}, autoFocusInterval)
    }

    override fun destroy() {
        // quitSafely still runs messages that are already due, while quit drops everything queued;
        // neither releases the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            quitSafely()
        } else {
            quit()
        }
    }

    internal fun getCameraDisplayOrientation(cameraId: Int, rotation: Int): Int {
        // rotation is a quarter-turn count from 0 to 3. A back camera at 90 with rotation 1 gives
        // (90-90+360)%360 = 0; a front camera at 270 with rotation 0 gives (360-270)%360 = 90.
        val degrees = rotation * 90
        val camInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, camInfo)

        val result: Int
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            result = (camInfo.orientation - degrees + 360) % 360
        } else {
            // front camera is mirrored
            result = (360 - (camInfo.orientation + degrees) % 360) % 360
        }
        return result
    }

    /**
     * Returns the lowest camera index with the requested facing, or -1 when none has it.
     */
    internal fun getCameraId(facing: Int): Int {
        var cameraId = -1
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == facing) {
                cameraId = i
                break
            }
        }
        return cameraId
    }

    internal fun safeAutoFocus() {
        try {
            // Does nothing when no camera is open.
            camera?.autoFocus(this)
        } catch(e: RuntimeException) {
            // A RuntimeException from autoFocus retries after firstAutoFocusInterval instead of
            // ending the loop.
            scheduleAutoFocus()
        }
    }

    private fun scheduleAutoFocus() {
        handler.postDelayed({safeAutoFocus()}, firstAutoFocusInterval)
    }
}
