/*
 * Feeds JanamScanManager, under the "janam" brand, one scanner decode broadcast, one user-message
 * broadcast and one clipboard clip, and expects exactly two codes at the receiver, in the order
 * they arrived.
 */
package com.ixrovio.managers

import android.app.Application
import android.content.ClipData
import android.content.Intent
import device.sdk.ScanManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JanamScanManagerTest {
    @Test
    fun scannerBroadcastsAndClipboardReachTheCodeListener() {
        ShadowBuild.setBrand("janam")
        val app = RuntimeEnvironment.getApplication()
        val manager = JanamScanManager.getInstance()
        val codes = mutableListOf<String>()
        manager.setCodeReceiver { codes.add(it) }

        val scanManager = ScanManager()
        manager.updateConfiguration(scanManager)
        manager.registerReceiver(app)
        app.sendBroadcast(Intent("device.scanner.EVENT")
            .putExtra("EXTRA_EVENT_DECODE_VALUE", "QR-JAZZ-0002".toByteArray())
            .putExtra("EXTRA_EVENT_DECODE_LENGTH", 12))
        app.sendBroadcast(Intent("device.common.USERMSG"))
        // Robolectric delivers the broadcasts on the main looper, so it is idled here, before the
        // clipboard code and the assertions.
        ShadowLooper.idleMainLooper()
        manager.processClipboardData(ClipData.newPlainText("scan", "QR-TOUR-0008"))

        // Reads back the result type that the manager left on the ScanManager it was given.
        assertEquals(3, scanManager.aDecodeGetResultType())
        assertEquals(listOf("QR-JAZZ-0002", "QR-TOUR-0008"), codes)
    }
}
