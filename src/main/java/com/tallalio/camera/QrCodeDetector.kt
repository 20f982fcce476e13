/*
 * Scans preview frames for QR codes synchronously, on whichever thread calls onPreviewFrame, and
 * reports every code found in a frame to the listener. After a frame yields at least one code,
 * barcodeDetected blocks all later frames until reset is called. The listener can be supplied at
 * construction or later through setListener.
 */
package com.tallalio.camera

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageFormat

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.tallalio.camera.base.PreviewCallback
import com.tallalio.camera.callback.BarcodeListener
import com.tallalio.camera.io.ByteBufferInputStream

import java.nio.ByteBuffer

internal class QrCodeDetector(context: Context) : PreviewCallback {

    /**
     * Restricted to QR_CODE, so other barcode formats are not returned.
     */
    private var barcodeDetector: BarcodeDetector? =
        BarcodeDetector.Builder(context.applicationContext).setBarcodeFormats(Barcode.QR_CODE).build()

    private var barcodeListener: BarcodeListener? = null

    private var barcodeDetected: Boolean = false

    internal constructor(context: Context, listener: BarcodeListener)
            : this(context) {
        this.barcodeListener = listener
    }

    val isOperational: Boolean
        get() = barcodeDetector!!.isOperational

    fun setListener(listener: BarcodeListener) {
        this.barcodeListener = listener
    }

    fun reset() {
        barcodeDetected = false
    }

    override fun onPreviewFrame(byteBuffer: ByteBuffer, previewFormat: Int,
                                previewWidth: Int, previewHeight: Int, previewRotation: Int) {
        if (!barcodeDetected) {
            val frameBuilder = Frame.Builder()

            when (previewFormat) {
                ImageFormat.RGB_565,
                ImageFormat.JPEG -> {
                    // JPEG and RGB_565 frames are decoded to a bitmap with default options; NV21
                    // goes to the detector as raw image data.
                    val bitmap = BitmapFactory.decodeStream(ByteBufferInputStream(byteBuffer))

                    frameBuilder.setBitmap(bitmap)
                }
                ImageFormat.NV21 -> {
                    frameBuilder.setImageData(byteBuffer, previewWidth, previewHeight, previewFormat)
                }
                else -> throw IllegalArgumentException("Invalid image format: $previewFormat")
            }

            val barcodeArray = barcodeDetector!!.detect(frameBuilder.build())
            // An empty result gives -1, so the loop body never runs and barcodeDetected stays
            // false, letting the next frame be scanned.
            val lastIndex: Int = barcodeArray.size() - 1

            for (i in 0..lastIndex) {
                if (barcodeListener != null) {
                    val barcode = barcodeArray.valueAt(i)

                    barcodeListener?.onBarcodeDetected(barcode)
                }

                // Set even when no listener is attached, so codes seen before setListener are not
                // reported until reset.
                barcodeDetected = true

                if (i == lastIndex) {
                    break
                }
            }
        }
    }
}
