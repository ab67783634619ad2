/*
 * Broadcast receiver that routes scanner intents to the shared JanamScanManager according to their
 * action.
 */
package com.ixrovio.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixrovio.managers.JanamScanManager

class JanamScanReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val janamScanManager = JanamScanManager.getInstance()
        // Null intents and any other action are ignored.
        when (intent?.action) {
            "device.common.USERMSG" -> janamScanManager.processUserMessage(intent)
            "device.scanner.EVENT" -> janamScanManager.processIntent(intent)
        }
    }
}
