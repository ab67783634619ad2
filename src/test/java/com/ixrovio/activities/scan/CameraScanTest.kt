package com.ixrovio.activities.scan

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckIn
import com.ixrovio.library.common.events.ScannedCodeEvent
import com.ixrovio.library.managers.BusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class CameraScanTest {
    private fun qrBitmap(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val pixels = IntArray(200 * 200) { if (matrix.get(it % 200, it / 200)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888)
    }

    /** What the camera view does with a frame: decode it and post the first code on the VISION bus. */
    private fun decode(bitmap: Bitmap): String {
        var code: String? = null
        BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(0).build())
            .process(InputImage.fromBitmap(bitmap, 0))
            .addOnSuccessListener { code = it.firstOrNull()?.rawValue }
        TestApp.waitFor("decode") { code != null }
        return code!!
    }

    /** Frames every 200 ms for [millis], each showing [codes]. */
    private fun frames(millis: Long, vararg codes: String) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            for (code in codes) BusManager.post(BusManager.Bus.VISION, ScannedCodeEvent(code))
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(200)
        }
    }

    @Test
    fun aStableQrCodeAloneOnScreenIsCheckedIn() {
        val server = TestApp.startServer()
        try {
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
            TestApp.signIn()
            TestApp.sync(true)
            Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val jazz = decode(qrBitmap("QR-JAZZ-0002"))
            val tour = decode(qrBitmap("QR-TOUR-0008"))
            assertEquals("QR-JAZZ-0002", jazz)

            frames(1200, jazz, tour)
            assertNull("two codes on screen", BoxOfficeApp.store.state.guestsState.scanCheckIn)

            frames(1200, jazz)
            TestApp.waitFor("check-in") { BoxOfficeApp.store.state.guestsState.let { it.scanCheckIn?.token == jazz && !it.scanLoadingState.isBusy() } }
            assertEquals(CheckIn.State.VALID, BoxOfficeApp.store.state.guestsState.scanCheckIn?.state)
            assertEquals(1, TestApp.serverCostItem(server, jazz).path("redemption_balance").asInt())
            assertEquals(0, TestApp.serverCostItem(server, tour).path("redemption_balance").asInt())
        } finally {
            TestApp.stopServer(server)
        }
    }
}
