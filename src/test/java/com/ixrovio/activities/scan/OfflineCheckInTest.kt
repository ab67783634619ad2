/*
 * Checks a ticket in while the API cannot be reached, then confirms the next sync sends that
 * check-in to the server. Reachability is switched with the universe.api.domain system property.
 * It first points at a port that was opened and then closed at once, and later at the server's own
 * port.
 */
package com.ixrovio.activities.scan

import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckIn
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.HistoryEntriesTable
import com.ixrovio.common.store.Guests
import com.ixrovio.library.data.entities.HistoryEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class OfflineCheckInTest {
    @Test
    fun offlineCheckInIsKeptLocallyAndSubmittedByTheNextSync() {
        val server = TestApp.startServer()
        try {
            TestApp.signIn()
            TestApp.sync(true)
            // the organiser's API can't be reached: the app's address points at a closed port
            System.setProperty("universe.api.domain", "127.0.0.1:" + ServerSocket(0).use { it.localPort })

            BoxOfficeApp.store.dispatch(Guests.Scan("QR-JAZZ-0002"))
            TestApp.waitFor("offline check-in") {
                BoxOfficeApp.store.state.guestsState.let { it.scanCheckIn?.response != null && !it.scanLoadingState.isBusy() }
            }
            assertEquals(CheckIn.State.VALID, BoxOfficeApp.store.state.guestsState.scanCheckIn?.state)
            // Offline the scan still counts as VALID. It is kept as exactly one unsubmitted
            // history entry, and it raises the local offline balance to 1.
            val kept = HistoryEntriesTable.getUnsubmittedEntries().single()
            assertEquals("QR-JAZZ-0002" to HistoryEntry.State.LOCAL_UNSUBMITTED, kept.token to kept.state)
            assertEquals(1, CostItemTable.getCostItem("QR-JAZZ-0002")?.offlineRedemptionBalance)

            // Pointing the address back at the server lets the forced sync submit the kept entry.
            // No entries then remain unsubmitted and the server balance reads 1.
            System.setProperty("universe.api.domain", "127.0.0.1:" + server.port())
            TestApp.sync(true)
            TestApp.waitFor("submission") { HistoryEntriesTable.getUnsubmittedEntries().isEmpty() }
            assertEquals(1, TestApp.serverCostItem(server, "QR-JAZZ-0002").path("redemption_balance").asInt())
        } finally {
            TestApp.stopServer(server)
        }
    }
}
