// Stand-in for ML Kit's CameraSourceConfig (not served by any registry): the detector, the
// callback a CameraXSource calls for each frame while capturing, and the lens facing
// (0 front, 1 back).
package com.google.mlkit.vision.camera

import android.content.Context
import com.google.mlkit.vision.barcode.BarcodeScanner

class CameraSourceConfig private constructor(
    val context: Context,
    val detector: BarcodeScanner,
    val callback: FrameCallback,
    val facing: Int,
) {
    fun interface FrameCallback {
        fun onFrame()
    }

    class Builder(
        private val context: Context,
        private val detector: BarcodeScanner,
        private val callback: FrameCallback,
    ) {
        private var facing = CAMERA_FACING_BACK

        fun setFacing(facing: Int): Builder {
            this.facing = facing
            return this
        }

        fun build(): CameraSourceConfig = CameraSourceConfig(context, detector, callback, facing)
    }

    companion object {
        const val CAMERA_FACING_FRONT = 0
        const val CAMERA_FACING_BACK = 1
    }
}
