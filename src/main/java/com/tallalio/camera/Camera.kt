/*
 * Picks one camera implementation per process and forwards every call to it. init queries Camera2
 * on API 21+ and chooses CameraHandlerThreadApi21 only when every reported camera is above the
 * LEGACY and LIMITED hardware levels; otherwise it chooses the HandlerThread-based
 * CameraHandlerThread. init must run before the other calls, whose !! throws NullPointerException
 * while no handler exists. destroy tears the handler down and clears it, so a later init builds a
 * fresh one.
 */
package com.tallalio.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.view.SurfaceHolder
import com.tallalio.camera.base.CameraHandler
import com.tallalio.camera.base.PreviewCallback
import kotlin.jvm.JvmStatic

/**
 * A wrapper class to access the underlying camera.
 */
object Camera {
    /**
     * Set only by init and cleared by destroy; it holds a single handler shared by all callers.
     */
    private var cameraHandler:CameraHandler? = null

    @JvmStatic
    fun startCamera(context: Context, surfaceHolder:SurfaceHolder, rotation:Int, facing: CameraFacing) {
        cameraHandler!!.startCamera(context, surfaceHolder, rotation, facing)
    }

    @JvmStatic
    fun stopCamera() {
        cameraHandler!!.stopCamera()
    }

    @JvmStatic
    fun setPreviewCallback(callback: PreviewCallback) {
        cameraHandler!!.setPreviewCallback(callback)
    }

    @JvmStatic
    fun setDisplayOrientation(rotation: Int) {
        cameraHandler!!.setDisplayOrientation(rotation)
    }

    @JvmStatic
    fun setFlashLightMode(flashLightOn:Boolean) {
        cameraHandler!!.setFlashLightMode(flashLightOn)
    }

    @JvmStatic
    fun init(context: Context) {
        // Repeated init calls keep the existing handler, so the hardware check runs once per
        // handler.
        if (cameraHandler == null) {
            var canUseCamera2API = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val cameraManagerService = context.applicationContext!!.getSystemService(
                        Context.CAMERA_SERVICE) as CameraManager
                // Starts true so the loop can AND each camera into it; with an empty cameraIdList
                // it stays true and the Camera2 handler is chosen.
                canUseCamera2API = true
                for (cameraId in cameraManagerService.cameraIdList) {
                    val cameraCharacteristics = cameraManagerService.getCameraCharacteristics(cameraId)
                    val hardwareSupportLevel = cameraCharacteristics.get(
                            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                    // One weak camera disqualifies all of them: a FULL back camera plus a LIMITED
                    // front camera yields false.
                    canUseCamera2API = canUseCamera2API
                                            && (hardwareSupportLevel
                                                    != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
                                            && (hardwareSupportLevel
                                                    != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
                }
            }

            if (canUseCamera2API) {
                cameraHandler = CameraHandlerThreadApi21()
            } else {
                cameraHandler = CameraHandlerThread()
            }
        }
    }

    @JvmStatic
    fun destroy() {
        cameraHandler?.destroy()
        // Cleared after destroy so the next init re-runs the check instead of reusing a stopped
        // thread.
        cameraHandler = null
    }
}
