// Stand-in for ML Kit's BarcodeScannerOptions (not served by any registry): the formats a
// BarcodeScanner looks for. 0 (FORMAT_ALL_FORMATS) asks for every format; the ZXing-backed
// scanner decodes every format ZXing knows in any case.
package com.google.mlkit.vision.barcode

class BarcodeScannerOptions private constructor(val barcodeFormats: IntArray) {

    class Builder {
        private var formats = intArrayOf(FORMAT_ALL_FORMATS)

        fun setBarcodeFormats(format: Int, vararg moreFormats: Int): Builder {
            formats = intArrayOf(format, *moreFormats)
            return this
        }

        fun build(): BarcodeScannerOptions = BarcodeScannerOptions(formats)
    }

    companion object {
        const val FORMAT_ALL_FORMATS = 0
    }
}
