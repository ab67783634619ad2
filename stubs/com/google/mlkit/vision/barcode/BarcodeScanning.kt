// Stand-in for ML Kit's BarcodeScanning entry point (not served by any registry): hands out a
// BarcodeScanner that decodes with ZXing.
package com.google.mlkit.vision.barcode

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = BarcodeScanner(options)
}
