/*
 * Exposes a ByteBuffer as an InputStream, advancing its position as bytes are read.
 */
package com.tallalio.camera.io

import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

class ByteBufferInputStream(internal var byteBuffer: ByteBuffer) : InputStream() {

    @Throws(IOException::class)
    override fun read(): Int {
        return if (!byteBuffer.hasRemaining()) {
            -1
        } else byteBuffer.get().toInt() and 0xFF
    }

    @Throws(IOException::class)
    override fun read(bytes: ByteArray, off: Int, len: Int): Int {
        var mutableLen: Int = len
        if (!byteBuffer.hasRemaining()) {
            mutableLen = -1
        } else {
            // With 3 bytes left and len 8, only 3 bytes are copied and 3 is returned.
            mutableLen = Math.min(mutableLen, byteBuffer.remaining())
            byteBuffer.get(bytes, off, mutableLen)
        }
        return mutableLen
    }
}
