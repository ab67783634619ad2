/*
 * Checks under Robolectric that the application built from the manifest is BoxOfficeApp. It also
 * checks that the shared store starts Unsynced with an Unknown network state, before any test code
 * dispatches to it.
 */
package com.ixrovio.common

import com.ixrovio.common.store.BoxOffice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BoxOfficeAppTest {
    @Test
    fun applicationFromTheManifestStartsWithItsStore() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("application is " + app.javaClass, app is BoxOfficeApp)

        val state = BoxOfficeApp.store.state
        assertEquals(BoxOffice.SyncState.Unsynced, state.syncState)
        assertEquals(BoxOffice.NetworkState.Unknown, state.networkState)
    }
}
