/*
 * Tests sign-in and sync against an OrganiserApiServer that each test starts and stops, then reads
 * the SQLite tables the sync fills. The second test makes one check-in fail while the API domain
 * points at an unreachable port. It then expects an incremental sync to submit that check-in and
 * bring back the server's check-in state.
 */
package com.ixrovio.services

import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.HistoryEntriesTable
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.Guests
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.data.enums.CheckInState
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private lateinit var server: OrganiserApiServer

    @Before
    fun start() {
        server = TestApp.startServer()
    }

    @After
    fun stop() = TestApp.stopServer(server)

    @Test
    fun signInAndFullSyncFillSQLite() {
        assertNull(TestApp.signIn())
        // sync(true) is the full sync; sync(false) below is the incremental one.
        assertEquals(BoxOffice.SyncState.Completed, TestApp.sync(true))
        assertTrue(ListingTable.getListings(emptyList()).isNotEmpty())
        assertNotNull(CostItemTable.getCostItem("QR-JAZZ-0001"))
    }

    @Test
    fun offlineCheckInIsSubmittedBeforeAnIncrementalSync() {
        TestApp.signIn()
        TestApp.sync(true)
        // A manual check-in while the organiser API is out of reach stays in SQLite, unsubmitted.
        val domain = System.getProperty("universe.api.domain")
        // Port 1 on the loopback address has no server, so the check-in request fails.
        System.setProperty("universe.api.domain", "127.0.0.1:1")
        BoxOfficeApp.store.dispatch(Guests.Profile.CheckIn("QR-JAZZ-0002", HistoryEntry.CheckInAction.CHECK_IN, false))
        TestApp.waitFor("failed check-in") { BoxOfficeApp.store.state.guestsState.scanLoadingState == Guests.LoadingState.IDLE }
        // The saved domain is restored at once, so the sync below reaches the test server again.
        System.setProperty("universe.api.domain", domain)
        assertEquals(1, HistoryEntriesTable.countUnsubmittedEntries())

        // Subtracting 61,000 ms puts the last sync just over a minute back, so a completed sync
        // must have moved it later.
        val since = Date(System.currentTimeMillis() - 61_000)
        PrefsHelper.setLastSyncDate(since) // a minute on
        assertEquals(BoxOffice.SyncState.Completed, TestApp.sync(false))
        assertTrue(PrefsHelper.lastSyncDate!!.after(since)) // the next incremental sync asks from this one on
        // Submission and the server's state may land after sync returns, so both are awaited.
        TestApp.waitFor("check-in submitted") { HistoryEntriesTable.countUnsubmittedEntries() == 0 }
        TestApp.waitFor("server's check-in state") { CostItemTable.getCostItem("QR-JAZZ-0002")?.checkInState == CheckInState.MANUALLY_CHECKED_IN }
        assertNotNull(CostItemTable.getCostItem("QR-JAZZ-0001"))
    }
}
