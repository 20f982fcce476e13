/*
 * Serves YuvImage.compressToJpeg for camera frames on a Robolectric host. Each pixel of the
 * requested rectangle is read from the frame's NV21 bytes, turned into one RGB value in a
 * BufferedImage of the rectangle's size, and the image is then handed to ImageIO as JPEG. The
 * frame's width, height and byte array all come from the real YuvImage being shadowed.
 */
package com.milanor.launchpad;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * YuvImage.compressToJpeg for Robolectric, whose host has no native one: NV21 to RGB, then the
 * JDK's JPEG writer. Tests whose camera frames go through it name it in their @Config.
 */
@Implements(YuvImage.class)
public class YuvImageShadow {
    /**
     * The YuvImage this shadow stands in for, which supplies the frame bytes and the full frame
     * width and height.
     */
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        byte[] data = real.getYuvData();
        int width = real.getWidth();
        // The image has the rectangle's size, so output pixel (x, y) maps to frame pixel (left +
        // x, top + y).
        BufferedImage image = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rectangle.height(); y++) {
            for (int x = 0; x < rectangle.width(); x++) {
                int column = rectangle.left + x;
                int row = rectangle.top + y;
                int luma = data[row * width + column] & 0xff;
                // NV21 stores the full luma plane first, then one interleaved V,U pair per 2x2
                // block. For a 4x2 frame at row 1, column 3, luma is at 1*4+3=7 and chroma at 8 +
                // 0*4 + 2 = 10, so V is byte 10 and U is byte 11.
                int chroma = real.getHeight() * width + (row / 2) * width + (column & ~1);
                int v = (data[chroma] & 0xff) - 128;
                int u = (data[chroma + 1] & 0xff) - 128;
                // The usual YUV-to-RGB weights are applied, with each channel clamped before it is
                // packed into its 0xRRGGBB byte position.
                image.setRGB(x, y, (clamp(luma + 1.402 * v) << 16) | (clamp(luma - 0.344 * u - 0.714 * v) << 8)
                        | clamp(luma + 1.772 * u));
            }
        }
        try {
            // ImageIO.write returns false when it finds no writer for the format; that result, and
            // any IOException, become the false return of compressToJpeg.
            return ImageIO.write(image, "jpg", stream);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rounds first, then bounds the result to one colour byte, so 300.4 gives 255 and -3.2 gives
     * 0.
     */
    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
