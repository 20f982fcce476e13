/*
 * Defines a camera back end that is started with a surface, display rotation and facing, then has
 * its orientation, flash and preview callback adjusted, and is finally stopped or destroyed.
 */
package com.tallalio.camera.base

import android.content.Context
import android.view.SurfaceHolder
import com.tallalio.camera.CameraFacing

interface CameraHandler {

    fun startCamera(context: Context, surfaceHolder: SurfaceHolder, rotation: Int, facing: CameraFacing)

    fun setDisplayOrientation(rotation: Int)

    fun setFlashLightMode(flashLightOn: Boolean)

    fun setPreviewCallback(callback: PreviewCallback)

    fun stopCamera()

    fun destroy()
}
