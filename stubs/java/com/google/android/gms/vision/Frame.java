// Stand-in for Play services Vision's Frame, written for this project: an image (a Bitmap or raw NV21 data with its
// size) handed to the stand-in detectors.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Frame {

    private Bitmap bitmap;
    private ByteBuffer imageData;
    private int width;
    private int height;
    private int format;

    private Frame() {
    }

    /**
     * Null when the frame was built from image data.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Null when the frame was built from a bitmap. The buffer is the one given to the builder.
     */
    public ByteBuffer getImageData() {
        return imageData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The ImageFormat of the image data.
     */
    public int getFormat() {
        return format;
    }

    public static class Builder {

        private Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.imageData = null;
            frame.width = bitmap.getWidth();
            frame.height = bitmap.getHeight();
            return this;
        }

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.imageData = data;
            frame.bitmap = null;
            frame.width = width;
            frame.height = height;
            frame.format = format;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
