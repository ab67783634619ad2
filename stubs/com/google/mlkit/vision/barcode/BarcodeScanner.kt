// Stand-in for ML Kit's BarcodeScanner (not served by any registry): process() decodes every
// barcode in the image's bitmap with ZXing (com.google.zxing:core) on a worker thread and
// completes the returned Task with the codes found (an empty list when there is none).
package com.google.mlkit.vision.barcode

import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.util.concurrent.Executors

class BarcodeScanner internal constructor(val options: BarcodeScannerOptions) {

    private val executor = Executors.newSingleThreadExecutor()

    fun process(image: InputImage): Task<List<Barcode>> =
        Tasks.call(executor) { decode(image) }

    fun close() = executor.shutdown()

    private fun decode(image: InputImage): List<Barcode> {
        var bitmap = image.bitmapInternal
        if (image.rotationDegrees != 0) {
            val matrix = Matrix().apply { postRotate(image.rotationDegrees.toFloat()) }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        val width = bitmap.width
        val height = bitmap.height
        if (width == 0 || height == 0) return emptyList()
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        val hints = mapOf(DecodeHintType.TRY_HARDER to true)
        return try {
            GenericMultipleBarcodeReader(MultiFormatReader())
                .decodeMultiple(binaryBitmap, hints)
                .map { Barcode(it.text) }
                .distinctBy { it.rawValue }
        } catch (notFound: NotFoundException) {
            emptyList()
        }
    }
}
