// Stand-in for Play services Vision's BarcodeDetector, written for this project: it reads QR codes with zxing.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.Map;

public class BarcodeDetector {

    private final int barcodeFormats;
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    private BarcodeDetector(int barcodeFormats) {
        this.barcodeFormats = barcodeFormats;
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /**
     * Decoding runs on the device, so the detector is always ready.
     */
    public boolean isOperational() {
        return true;
    }

    /**
     * Returns the QR code found in the frame at key 0, or an empty array. Only QR codes are read;
     * formats 0 means all formats.
     */
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        if (barcodeFormats != 0 && (barcodeFormats & Barcode.QR_CODE) == 0) {
            return barcodes;
        }
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(luminanceOf(frame))), hints);
            Barcode barcode = new Barcode();
            barcode.displayValue = result.getText();
            barcodes.put(0, barcode);
        } catch (ReaderException e) {
            // No readable QR code in this frame.
        }
        return barcodes;
    }

    private static LuminanceSource luminanceOf(Frame frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return new RGBLuminanceSource(width, height, pixels);
        }
        // NV21 starts with the full-size luminance plane; the buffer's position is left as it was.
        ByteBuffer data = frame.getImageData().duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        return new PlanarYUVLuminanceSource(bytes, width, height, 0, 0, width, height, false);
    }

    public static class Builder {

        private int barcodeFormats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int barcodeFormats) {
            this.barcodeFormats = barcodeFormats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(barcodeFormats);
        }
    }
}
