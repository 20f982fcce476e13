// Stand-in for Play services Vision's FaceDetector, written for this project. No served package detects faces, so
// this one takes a face to be a large, compact, roughly upright blob of skin-coloured pixels; it finds none in a
// frame without one. Only bitmap frames are looked at.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {

    public static final int NO_LANDMARKS = 0;

    /**
     * The frame is sampled on a grid whose longer side has at most this many cells.
     */
    private static final int GRID_SIZE = 160;
    /**
     * A face covers between these shares of the frame (a skin-coloured wall fills more)...
     */
    private static final float MIN_AREA_SHARE = 0.02f;
    private static final float MAX_AREA_SHARE = 0.6f;
    /**
     * ...fills at least this share of its bounding box...
     */
    private static final float MIN_FILL = 0.4f;
    /**
     * ...and its height over width lies within these bounds.
     */
    private static final float MIN_ASPECT = 0.8f;
    private static final float MAX_ASPECT = 2.5f;

    private FaceDetector() {
    }

    public boolean isOperational() {
        return true;
    }

    public void release() {
    }

    /**
     * Returns one Face per skin blob that passes the checks above, keyed 0, 1, ...
     */
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null) {
            return faces;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, (Math.max(width, height) + GRID_SIZE - 1) / GRID_SIZE);
        int columns = width / step;
        int rows = height / step;
        if (columns == 0 || rows == 0) {
            return faces;
        }

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] skin = new boolean[columns * rows];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                skin[row * columns + column] = isSkin(pixels[row * step * width + column * step]);
            }
        }

        // Flood fill each 4-connected skin blob, tracking its size and bounding box.
        boolean[] seen = new boolean[skin.length];
        int[] stack = new int[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            int area = 0;
            int left = columns, top = rows, right = -1, bottom = -1;
            int size = 0;
            stack[size++] = start;
            seen[start] = true;
            while (size > 0) {
                int cell = stack[--size];
                int row = cell / columns;
                int column = cell % columns;
                area++;
                left = Math.min(left, column);
                right = Math.max(right, column);
                top = Math.min(top, row);
                bottom = Math.max(bottom, row);
                int[] neighbours = {
                        column > 0 ? cell - 1 : -1,
                        column < columns - 1 ? cell + 1 : -1,
                        row > 0 ? cell - columns : -1,
                        row < rows - 1 ? cell + columns : -1};
                for (int neighbour : neighbours) {
                    if (neighbour >= 0 && skin[neighbour] && !seen[neighbour]) {
                        seen[neighbour] = true;
                        stack[size++] = neighbour;
                    }
                }
            }
            int boxWidth = right - left + 1;
            int boxHeight = bottom - top + 1;
            float aspect = (float) boxHeight / boxWidth;
            if (area >= MIN_AREA_SHARE * skin.length && area <= MAX_AREA_SHARE * skin.length
                    && area >= MIN_FILL * boxWidth * boxHeight
                    && aspect >= MIN_ASPECT && aspect <= MAX_ASPECT) {
                faces.put(faces.size(), new Face());
            }
        }
        return faces;
    }

    /**
     * The usual chroma box for skin in YCbCr: Cb 77..127 and Cr 133..173, with some brightness.
     */
    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        float y = 0.299f * r + 0.587f * g + 0.114f * b;
        float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
        float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
