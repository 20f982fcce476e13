package com.tallalio.camera

import android.annotation.TargetApi
import android.graphics.ImageFormat
import android.media.Image
import android.os.Build

/**
 * Turns camera2 YUV images into NV21 bytes: the full luminance plane, then V and U interleaved at
 * half width and half height.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
object YUVHelper {

    /**
     * Takes YUV_420_888 or YUV_422_888; the row and pixel strides of each plane are honoured. For
     * YUV_422_888 every other chroma row is used.
     */
    @JvmStatic
    fun convertToNV21(image: Image): ByteArray {
        val width = image.width
        val height = image.height
        val nv21 = ByteArray(width * height + 2 * (width / 2) * (height / 2))
        val (yPlane, uPlane, vPlane) = image.planes

        var index = 0
        for (row in 0 until height) {
            for (column in 0 until width) {
                nv21[index++] = yPlane.buffer.get(row * yPlane.rowStride + column * yPlane.pixelStride)
            }
        }

        val chromaRowStep = if (image.format == ImageFormat.YUV_422_888) 2 else 1
        for (row in 0 until height / 2) {
            val chromaRow = row * chromaRowStep
            for (column in 0 until width / 2) {
                nv21[index++] = vPlane.buffer.get(chromaRow * vPlane.rowStride + column * vPlane.pixelStride)
                nv21[index++] = uPlane.buffer.get(chromaRow * uPlane.rowStride + column * uPlane.pixelStride)
            }
        }
        return nv21
    }
}
