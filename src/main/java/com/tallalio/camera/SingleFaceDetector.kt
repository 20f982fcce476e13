/*
 * Public preview callback that hands each frame to a FaceProcessor, which detects faces on its own
 * thread and calls the listener from that thread. The processor and its thread are created on the
 * first use of any member.
 */
package com.tallalio.camera

import android.content.Context

import com.tallalio.camera.base.PreviewCallback
import com.tallalio.camera.callback.FaceListener

import java.nio.ByteBuffer

class SingleFaceDetector(context: Context) : PreviewCallback {

    private val faceProcessor: FaceProcessor by lazy {
        FaceProcessor(context)
    }

    constructor(context: Context, listener: FaceListener)
            : this(context) {
        setListener(listener)
    }

    val isOperational: Boolean
        get() = faceProcessor.isOperational

    fun setListener(listener: FaceListener) {
        faceProcessor.setListener(listener)
    }

    fun reset() {
        faceProcessor.reset()
    }

    fun destroy() {
        faceProcessor.quit()
    }

    override fun onPreviewFrame(byteBuffer: ByteBuffer, previewFormat: Int,
                                previewWidth: Int, previewHeight: Int, previewRotation: Int) {
        // Returns immediately; the buffer is read later on the processor thread, so its contents
        // must stay unchanged until that frame is processed or replaced.
        faceProcessor.detectFaces(byteBuffer, previewFormat,
                previewWidth, previewHeight, previewRotation)
    }
}
