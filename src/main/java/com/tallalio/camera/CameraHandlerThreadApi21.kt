/*
 * Runs a Camera2 preview on its own handler thread and hands each frame to a PreviewCallback.
 * startCamera picks a camera, works out the frame rotation, format and sizes, and opens the
 * device. The open callback then builds a capture session that feeds both the SurfaceHolder
 * surface and an ImageReader, and setPreviewCallback reads frames from that reader. The camera,
 * session, builder and reader fields are shared by tasks posted to this thread's looper, and those
 * tasks run in call order. So setPreviewCallback must be called after startCamera, which creates
 * the reader it dereferences.
 */
package com.tallalio.camera

import android.annotation.TargetApi
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Size
import android.view.SurfaceHolder
import com.tallalio.camera.base.CameraHandler
import com.tallalio.camera.base.PreviewCallback
import java.nio.ByteBuffer
import org.jetbrains.anko.windowManager

/**
 * Both the camera work and the Camera2 callbacks run on this HandlerThread. The camera calls pass
 * a null handler from inside posted tasks, so their callbacks also arrive on this thread.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraHandlerThreadApi21 : HandlerThread("CameraHandlerThread"), CameraHandler {

    // Created on first use, once the thread has been started and its looper exists
    private val handler: Handler by lazy { Handler(looper) }

    /**
     * Set in startCamera to the first id whose lens faces the requested way.
     */
    private var cameraId: String? = null

    private var camera: CameraDevice? = null

    private var previewRequestBuilder: CaptureRequest.Builder? = null

    private var session: CameraCaptureSession? = null

    private var imageReader: ImageReader? = null

    /**
     * Preference order: when the device supports several of these formats, the one listed earliest
     * is used.
     */
    private val processImageFormats = listOf(ImageFormat.NV21, ImageFormat.YUV_422_888, ImageFormat.YUV_420_888, ImageFormat.RGB_565, ImageFormat.JPEG)

    /**
     * Only the area of this rectangle matters, 480 × 640 = 307200 pixels.
     */
    private val processImageSize: Rect = Rect(0, 0, 480, 640)

    /**
     * Degrees in the range 0 to 359, sent with every frame.
     */
    private var previewRotation = 0

    /**
     * Initialize the camera object.
     */
    override fun startCamera(context: Context, surfaceHolder: SurfaceHolder, rotation: Int, facing: CameraFacing) {
        handler.post {
            val cameraManager = context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager

            //Open the camera with the facing select
            cameraId = cameraManager
                    .cameraIdList
                    .filter { cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == (if (facing == CameraFacing.FRONT) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK) }
                    .firstOrNull()

            // firstOrNull gives null when no lens matches, so the first camera of any facing is
            // used instead.
            if (TextUtils.isEmpty(cameraId)) {
                cameraId = cameraManager.cameraIdList.first()
            }

            val characteristics = cameraManager.getCameraCharacteristics(cameraId!!)

            val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!

            if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                // Rotation is counted in quarter turns. For example, sensor 90 and rotation 1 give
                // (90 - 90 + 360) % 360 = 0.
                previewRotation = (sensorOrientation - rotation * 90 + 360) % 360
            } else {
                // The front lens is mirrored. For example, sensor 270 and rotation 0 give (360 -
                // 270) % 360 = 90.
                previewRotation = (360 - (sensorOrientation + rotation * 90) % 360) % 360
            }

            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

            //Find the best format to process the data.
            val processOutputFormat = map.outputFormats
                    .filter { processImageFormats.contains(it) }
                    .sortedBy { processImageFormats.indexOf(it) }
                    .first()

            //Find the best image size to process the data that is:
            // 1 - The same format
            // 2 - Have the size closer to the defined
            val processOutputSize = map
                    .getOutputSizes(processOutputFormat)
                    .minBy { Math.abs(it.width * it.height - (processImageSize.width() * processImageSize.height())) }

            // maxImages is 1, so each image must be closed before the next one can be acquired.
            imageReader = ImageReader.newInstance(processOutputSize!!.width, processOutputSize.height, processOutputFormat, 1)

            // Find the best preview size with the same format used to process the data that respect:
            // 1 - The smallest side must be smaller or equal to the smallest side of the physical display
            // 2 - The largest side must be smaller than the largest side of the physical display
            // 3 - Choice the one with the largest resolution
            val screenSize = DisplayMetrics()
            context.windowManager.defaultDisplay.getMetrics(screenSize)
            // On a 1080x1920 screen, 1920x1080 is rejected because 1920 is not less than 1920,
            // while 1280x720 passes. It is then swapped to 720x1280 because its orientation
            // differs from the screen's. The !! throws if no size passes the filter.
            val outputSize = map
                    .getOutputSizes(processOutputFormat)
                    .filter { Math.min(it.width, it.height) <= Math.min(screenSize.widthPixels, screenSize.heightPixels) && Math.max(it.width, it.height) < Math.max(screenSize.widthPixels, screenSize.heightPixels) }
                    .maxBy { it.width * it.height }!!.let {
                        if (Math.signum(it.height.toFloat() - it.width) != Math.signum(screenSize.heightPixels.toFloat() - screenSize.widthPixels)) Size(it.height, it.width)
                        else it
                    }

            // The surface size is changed on the main thread, not on this camera thread.
            Handler(Looper.getMainLooper()).post {
                surfaceHolder.setFixedSize(outputSize.width, outputSize.height)
            }

            //Start preview
            cameraManager.openCamera(cameraId!!, object : CameraDevice.StateCallback() {
                override fun onOpened(cameraDevice: CameraDevice) {
                    // stopCamera may have run while the camera was opening.
                    if (imageReader == null) {
                        cameraDevice.close()
                        return
                    }
                    camera = cameraDevice
                    createCameraPreviewSession(surfaceHolder)
                }

                override fun onDisconnected(cameraDevice: CameraDevice) {
                    // stopCamera posts its work, so the cleanup runs after this callback returns.
                    stopCamera()
                }

                override fun onError(cameraDevice: CameraDevice, error: Int) {
                    stopCamera()
                }
            }, null)
        }
    }

    override fun setPreviewCallback(callback: PreviewCallback) {
        handler.post {
            // For formats that are not converted, the callback receives the first plane's buffer,
            // which belongs to the image and is only valid until close below.
            imageReader!!.setOnImageAvailableListener(ImageReader.OnImageAvailableListener {
                val image = it.acquireNextImage()
                var buffer = image.planes.first().buffer
                var imageFormat = image.format
                if (image.format == ImageFormat.YUV_420_888 || image.format == ImageFormat.YUV_422_888) {
                    // The YUV formats are copied into a new NV21 array, so the callback always
                    // sees NV21 for them.
                    buffer = ByteBuffer.wrap(YUVHelper.convertToNV21(image))
                    imageFormat = ImageFormat.NV21
                }
                callback.onPreviewFrame(buffer, imageFormat, image.width, image.height, previewRotation)
                image.close()
            }, null)
        }
    }

    /**
     * Rotation is fixed in startCamera, so this does nothing.
     */
    override fun setDisplayOrientation(rotation: Int) {}

    override fun setFlashLightMode(flashLightOn: Boolean) {
        handler.post {
            if (flashLightOn) {
                // The builder is created just before session is assigned. Before the session
                // exists, both set calls and the setRepeatingRequest below are skipped.
                previewRequestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
            } else {
                previewRequestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }

            session?.setRepeatingRequest(previewRequestBuilder!!.build(), null, handler)
        }
    }

    override fun stopCamera() {
        handler.post {
            // Teardown goes session, then device, then reader. Clearing imageReader also makes a
            // late onOpened close the device.
            session?.close()
            session = null
            camera?.close()
            camera = null
            imageReader?.close()
            imageReader = null
        }
    }

    override fun destroy() {
        // quitSafely still runs tasks already posted, such as a pending stopCamera, before the
        // looper exits. quit drops them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            quitSafely()
        } else {
            quit()
        }
    }


    private fun createCameraPreviewSession(surfaceHolder: SurfaceHolder) {
        // Every surface a request targets must be registered with the session here.
        camera!!.createCaptureSession(listOf(surfaceHolder.surface, imageReader!!.surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                // stopCamera may have cleared the camera while the session was being configured.
                if (camera != null) {
                    previewRequestBuilder = camera!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    previewRequestBuilder!!.addTarget(surfaceHolder.surface)
                    previewRequestBuilder!!.addTarget(imageReader!!.surface)

                    // Auto focus should be continuous for camera preview.
                    previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    // Finally, we start displaying the camera preview.
                    cameraCaptureSession.setRepeatingRequest(previewRequestBuilder!!.build(),
                            null, handler)
                    // session is set only after the repeating request has started, so
                    // setFlashLightMode only resends the request once the preview is running.
                    session = cameraCaptureSession
                }

            }

            override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                println("Error")
                // A failed configuration releases the session, camera and reader.
                stopCamera()
            }
        }, null)
    }

    /**
     * The thread starts at construction, so its looper exists by the time handler is first used.
     */
    init {
        start()
    }

}
