/*
 * Runs face detection on its own looper thread, away from the caller. detectFaces queues a frame
 * as a message. handleMessage decodes that frame into a bitmap, scales and rotates it, and passes
 * it to the Play Services face detector. Only the newest waiting frame is kept. Once a frame shows
 * exactly one face, later frames are ignored until reset clears faceDetected. quit releases the
 * detector on the same thread, behind any work already running.
 */
package com.tallalio.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.face.FaceDetector
import com.tallalio.camera.callback.FaceListener
import com.tallalio.camera.io.ByteBufferInputStream

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.nio.ByteBuffer

import kotlin.math.max
import kotlin.math.min

import org.jetbrains.anko.bundleOf

internal class FaceProcessor(context: Context) : HandlerThread("FaceProcessor"), Handler.Callback {

    private val WHAT_PROCESS_FACE = 1

    private val KEY_WIDTH = "width"

    private val KEY_HEIGHT = "height"

    private val KEY_ROTATION = "rotation"

    private val PREFERRED_WIDTH = 480

    private val PREFERRED_HEIGHT = 640

    /**
     * Built on first use, after init has called start(), so looper is ready; messages and posted
     * runnables all run on this thread.
     */
    private val handler: Handler by lazy { Handler(looper, this) }

    private val faceDetector: FaceDetector by lazy {
        FaceDetector.Builder(context.applicationContext)
                .setTrackingEnabled(false)
                .setLandmarkType(FaceDetector.NO_LANDMARKS)
                .build()
    }

    /**
     * Written on the processing thread and read on the caller's thread in detectFaces; while true,
     * new frames are neither queued nor processed.
     */
    private var faceDetected: Boolean = false

    /**
     * Set inside the quit runnable, so a frame message still queued behind it skips detect on the
     * released detector.
     */
    private var faceDetectingStopped: Boolean = false

    private var faceListener: FaceListener? = null

    init {
        // Starts the looper at once, so the lazy handler can be created as soon as the first frame
        // arrives.
        start()
    }

    val isOperational: Boolean
        get() = faceDetector.isOperational

    fun reset() {
        faceDetected = false
    }

    fun setListener(listener: FaceListener) {
        this.faceListener = listener
    }

    fun detectFaces(byteBuffer: ByteBuffer, imageFormat: Int, width: Int, height: Int, rotation: Int) {
        // Drops any frame still waiting, so at most one frame is queued and it is always the
        // latest. Runnables posted by quit have a different what value and stay queued.
        handler.removeMessages(WHAT_PROCESS_FACE)

        if (!faceDetected) {
            val message = handler.obtainMessage(WHAT_PROCESS_FACE)
            message.obj = byteBuffer
            message.arg1 = imageFormat
            message.data = bundleOf(
                    KEY_WIDTH to width,
                    KEY_HEIGHT to height,
                    KEY_ROTATION to rotation
            )
            message.sendToTarget()
        }
    }

    override fun handleMessage(message: Message): Boolean {
        // A frame queued before a detection finished is dropped here; returning false leaves the
        // message unhandled.
        if (faceDetected) {
            return false
        }

        val byteBuffer: ByteBuffer = message.obj as ByteBuffer
        val imageFormat: Int = message.arg1
        val height: Int = message.data.getInt(KEY_HEIGHT)
        val width: Int = message.data.getInt(KEY_WIDTH)
        val rotation: Int = message.data.getInt(KEY_ROTATION)

        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565

        val frameBuilder = Frame.Builder()

        val image: Bitmap = when (imageFormat) {
            ImageFormat.RGB_565, ImageFormat.JPEG -> {
                BitmapFactory.decodeStream(ByteBufferInputStream(byteBuffer), null, options)!!
            }
            ImageFormat.NV21 -> {
                val byteArray = ByteArray(byteBuffer.remaining())
                val outputStream = ByteArrayOutputStream()

                DataInputStream(ByteBufferInputStream(byteBuffer)).readFully(byteArray)

                val yuvImage = YuvImage(byteArray, imageFormat, width, height, null)

                // BitmapFactory cannot read raw NV21 bytes, so the frame is compressed to a
                // quality-100 JPEG and decoded back.
                yuvImage.compressToJpeg(Rect(0, 0, width, height), 100, outputStream)

                BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size(), options)!!
            }
            else -> throw IllegalArgumentException("Invalid image format: $imageFormat")
        }

        // Takes the smaller of the two scales that fit the short side into 480 and the long side
        // into 640. For 1280x720: min(480/720, 640/1280) = 0.5, giving 640x360 before rotation.
        val scale = min(PREFERRED_WIDTH.toFloat() / min(width, height),
                PREFERRED_HEIGHT.toFloat() / max(width, height))
        val matrix = Matrix()

        matrix.setScale(scale, scale)

        if (rotation != 0) {
            // Uses the negated angle, so a rotation of 90 turns the bitmap counter-clockwise;
            // postRotate applies it after the scale.
            matrix.postRotate(-rotation.toFloat())
        }

        // The passed width and height are the source region, so the decoded image must be at least
        // that large or createBitmap throws.
        val bitmap: Bitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true)

        frameBuilder.setBitmap(bitmap)

        val faces = if (faceDetectingStopped) {
            null
        } else {
            faceDetector.detect(frameBuilder.build())
        }

        // No faces or several faces leave faceDetected false, so the next frame is tried. The
        // listener receives the scaled, rotated bitmap on this thread.
        if ((faces?.size() ?: 0) == 1) {
            faceDetected = true

            faceListener?.onFaceDetected(bitmap)
        }

        return true
    }

    override fun quit(): Boolean {
        // Posted rather than run directly, so a frame being processed finishes before release;
        // super.quit then stops the looper and discards any frames still queued.
        handler.post {
            faceDetectingStopped = true
            faceDetector.release()

            super.quit()
        }

        // Returns true at once, although the thread only stops when the posted runnable runs.
        return true
    }
}
