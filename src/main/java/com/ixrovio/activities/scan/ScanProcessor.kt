/*
 * Debounces detected QR strings so that a code is reported only after it has been seen steadily
 * and alone. process records each sighting in recentScans and returns true when the caller should
 * act on the code. A 200 ms main-thread timer runs until dispose; it re-arms codes that were
 * reported ten seconds ago and prunes codes that are no longer being seen.
 */
package com.ixrovio.activities.scan

import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@DebugLoggingEnabled(enabled = false)
class ScanProcessor : Disposable {

    companion object {
        const val INCLUDE_DELAY_MILLIS = 800
        const val EXCLUDE_DELAY_MILLIS = 400
        const val RESCAN_DELAY_MILLIS = 1000 * 10
    }

    /**
     * mutableMapOf keeps insertion order, so filtered copies of this map list the earliest-added
     * codes first.
     */
    private val recentScans = mutableMapOf<String, ScanEvent>()
    private var rescanTimer: Disposable? = null
    init {
        rescanTimer = Observable
            .interval(1, 200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRescanTick() }
    }

    private fun onRescanTick() {
        // Codes that were never reported have a null age and are skipped.
        val recentlyScannedQRCodes = recentScans.mapNotNull { (qr, event) ->
            if ((event.millisSinceLastScanned ?: return@mapNotNull null) >= RESCAN_DELAY_MILLIS) {
                qr to event
            } else {
                null
            }
        }.toMap()
        for ((qr) in recentlyScannedQRCodes) {
            logDebug(this) { "QR code: $qr ready for rescan" }
            recentScans[qr]?.lastScanned = null
        }
        // Drops unreported codes that have not been seen for 400 ms; e.g. a code reported at t=0
        // and last seen at t=2000 is re-armed at the first tick after t=10000 and removed in that
        // same tick.
        val onScreenQRCodes = recentScans.filter { (_, event) ->
            event.lastScanned == null && event.millisSinceLastSeen >= EXCLUDE_DELAY_MILLIS
        }
        for (qr in onScreenQRCodes.keys) {
            logDebug(this) { "Removing QR code: $qr" }
            recentScans.remove(qr)
        }
    }

    fun clearScan(qrCode: String) {
        // Unknown codes are ignored; a cleared code can be reported again at once if it was first
        // seen 800 ms or more ago, since firstSeen is kept.
        val event = recentScans[qrCode] ?: return
        event.lastScanned = null
    }

    fun process(qrCode: String): Boolean {
        val previousScan = recentScans[qrCode]
        // A first sighting only starts the clock, so it never returns true.
        if (previousScan == null) {
            // Don't do anything. Add to list.
            recentScans[qrCode] = ScanEvent(
                firstSeen = System.currentTimeMillis(),
                lastSeen = System.currentTimeMillis(),
                lastScanned = null
            )
            return false
        } else {
            previousScan.lastSeen = System.currentTimeMillis()
            recentScans[qrCode] = previousScan
        }
        // Reported codes not seen for 400 ms leave the visible set; unreported ones stay until the
        // timer removes them.
        val visibleQRCodes = recentScans.filterNot {
            (it.value.lastScanned != null && it.value.millisSinceLastSeen >= EXCLUDE_DELAY_MILLIS)
        }
        val wantsScan = recentScans.filter {
            it.value.lastScanned == null && it.value.millisSinceFirstSeen >= INCLUDE_DELAY_MILLIS
        }
        // Other requirement: That only this one is on the screen
        val shouldScanCurrent = visibleQRCodes.size == 1 && wantsScan.keys.firstOrNull() == qrCode
        if (shouldScanCurrent) {
            logDebug(this) { "Recognized QR code: $qrCode" }
            previousScan.lastScanned = System.currentTimeMillis()
            recentScans[qrCode] = previousScan
            return true
        }
        if (visibleQRCodes.size > 1) {
            logDebug(this) { "Recognized QR codes (waiting for single focus): ${visibleQRCodes.keys.toList()}" }
        }
        return false
    }

    override fun dispose() {
        rescanTimer?.dispose()
    }

    override fun isDisposed(): Boolean = rescanTimer?.isDisposed ?: true

    /**
     * Times are epoch millis; lastScanned is null while a code is unreported or re-armed.
     */
    class ScanEvent(var firstSeen: Long, var lastSeen: Long, var lastScanned: Long?) {
        val millisSinceLastScanned: Long?
            get() = lastScanned?.let { System.currentTimeMillis() - it }
        val millisSinceFirstSeen: Long
            get() = System.currentTimeMillis() - firstSeen
        val millisSinceLastSeen: Long
            get() = System.currentTimeMillis() - lastSeen
    }
}
