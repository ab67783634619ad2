package com.ixrovio.activities.scan

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.os.Looper
import android.util.Size
import android.view.TextureView
import androidx.camera.view.PreviewView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckIn
import com.uniiverse.ticketmanager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.time.Duration

/** Robolectric draws no camera texture: once CameraX has given the preview its surface, the preview shows the camera's [frame]. */
@Implements(PreviewView::class)
class ShadowCameraPreview : ShadowViewGroup() {
    companion object { var frame: Bitmap? = null }

    @RealObject private lateinit var preview: PreviewView

    @Implementation fun getBitmap(): Bitmap? = if (preview.getChildAt(0) is TextureView) frame else null
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCameraPreview::class])
class CameraScanTest {
    /** A back camera as the device reports it (Robolectric's CameraManager), for CameraX to find and open. */
    private fun addBackCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            // Output sizes by internal format (BLOB, PRIVATE, YUV); Robolectric's small screen caps the preview at 320x240.
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .apply { for (format in listOf(0x21, 0x22, 0x23)) for (size in listOf(Size(640, 480), Size(320, 240))) addOutputSize(format, size) }.build())
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** What the camera sees: a QR code on white. */
    private fun frame(code: String): Bitmap {
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200)
        return Bitmap.createBitmap(IntArray(200 * 200) { if (matrix.get(it % 200, it / 200)) Color.BLACK else Color.WHITE }, 200, 200, Bitmap.Config.ARGB_8888)
    }

    /** The camera shows [frame] for [millis] while the camera view takes its frames. */
    private fun show(frame: Bitmap, millis: Long) {
        ShadowCameraPreview.frame = frame
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    @Test
    fun aStableQrCodeAloneOnScreenIsCheckedIn() {
        val server = TestApp.startServer()
        try {
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
            addBackCamera()
            TestApp.signIn()
            TestApp.sync(true)
            // The Scan tab opens first; its camera view binds CameraX and takes a frame from the preview every 200 ms.
            val preview = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get().findViewById<PreviewView>(R.id.camera_source_preview)
            TestApp.waitFor("camera bound") { preview.getChildAt(0) is TextureView }

            // Two codes in view, the camera catching one and then the other: neither is checked in.
            repeat(3) { show(frame("QR-JAZZ-0002"), 200); show(frame("QR-TOUR-0008"), 200) }
            assertNull("two codes on screen", BoxOfficeApp.store.state.guestsState.scanCheckIn)

            show(frame("QR-JAZZ-0002"), 1200)
            TestApp.waitFor("check-in") { BoxOfficeApp.store.state.guestsState.let { it.scanCheckIn?.token == "QR-JAZZ-0002" && !it.scanLoadingState.isBusy() } }
            assertEquals(CheckIn.State.VALID, BoxOfficeApp.store.state.guestsState.scanCheckIn?.state)
            assertEquals(1, TestApp.serverCostItem(server, "QR-JAZZ-0002").path("redemption_balance").asInt())
            assertEquals(0, TestApp.serverCostItem(server, "QR-TOUR-0008").path("redemption_balance").asInt())
        } finally {
            ShadowCameraPreview.frame = null
            TestApp.stopServer(server)
        }
    }
}
