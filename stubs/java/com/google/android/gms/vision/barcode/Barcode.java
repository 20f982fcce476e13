// Stand-in for Play services Vision's Barcode, written for this project: the text of a decoded code.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int QR_CODE = 256;

    public String displayValue;
}
