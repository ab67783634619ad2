package com.ixrovio.services

import com.ixrovio.TestApp
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.common.store.BoxOffice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @Test
    fun signInAndFullSyncFillSQLite() {
        val server = TestApp.startServer()
        try {
            assertNull(TestApp.signIn())
            assertEquals(BoxOffice.SyncState.Completed, TestApp.sync(true))
            assertTrue(ListingTable.getListings(emptyList()).isNotEmpty())
            assertNotNull(CostItemTable.getCostItem("QR-JAZZ-0001"))
        } finally {
            TestApp.stopServer(server)
        }
    }
}
