package com.ixrovio.services

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.managers.AuthManager
import organiserapi.OrganiserApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun signInAndFullSyncFillSQLite() {
        val server = OrganiserApiServer.start(0)
        System.setProperty("universe.api.domain", "127.0.0.1:" + server.port())
        try {
            // Robolectric's network is connected but not validated; WorkManager's CONNECTED constraint wants both
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

            var signedIn: Boolean? = null
            AuthManager.getInstance().signIn("host@organiser.example", "host-pass-1") { signedIn = it.success() }
            waitFor("sign-in") { signedIn != null }
            assertEquals(true, signedIn)
            waitFor("signed-in state") { AuthManager.getInstance().authState == AuthState.SIGNED_IN }

            SyncController.synchronize(true)
            waitFor("sync") { BoxOfficeApp.store.state.syncState.let { it == BoxOffice.SyncState.Completed || it == BoxOffice.SyncState.Failed } }
            assertEquals(BoxOffice.SyncState.Completed, BoxOfficeApp.store.state.syncState)
            assertTrue(ListingTable.getListings(emptyList()).isNotEmpty())
            assertNotNull(CostItemTable.getCostItem("QR-JAZZ-0001"))
        } finally {
            System.clearProperty("universe.api.domain")
            server.stop()
        }
    }
}
