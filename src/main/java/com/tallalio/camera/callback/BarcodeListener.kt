/*
 * Callback handed a Play Services Vision Barcode when one is detected.
 */
package com.tallalio.camera.callback

import com.google.android.gms.vision.barcode.Barcode

interface BarcodeListener {

    fun onBarcodeDetected(barcode: Barcode)
}
