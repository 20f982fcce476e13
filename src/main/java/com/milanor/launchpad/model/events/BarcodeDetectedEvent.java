/*
 * Carries one Play Services vision Barcode, set at construction and never replaced, to whoever
 * reads it.
 */
package com.milanor.launchpad.model.events;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeDetectedEvent {
    private Barcode barcode;

    public BarcodeDetectedEvent(Barcode barcode) {
        this.barcode = barcode;
    }

    public Barcode getBarcode() {
        return barcode;
    }
}
