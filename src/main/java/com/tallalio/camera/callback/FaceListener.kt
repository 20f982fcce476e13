/*
 * Callback handed a Bitmap image when a face is detected.
 */
package com.tallalio.camera.callback

import android.graphics.Bitmap

interface FaceListener {

    fun onFaceDetected(image: Bitmap)
}
