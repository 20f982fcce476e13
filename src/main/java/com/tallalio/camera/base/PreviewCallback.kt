/*
 * Receives a preview frame's bytes with its format, size and rotation.
 */
package com.tallalio.camera.base

import java.nio.ByteBuffer

interface PreviewCallback {

    fun onPreviewFrame(byteBuffer: ByteBuffer, previewFormat: Int, previewWidth: Int, previewHeight: Int, previewRotation: Int)

}
