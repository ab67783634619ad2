/*
 * Checks the route from sign-in to the tabbed main screen. TestApp starts the local
 * OrganiserApiServer, signs the host in and runs a full sync. SplashActivity then picks the next
 * activity, and the test builds that activity from the intent it started. Finally it walks every
 * bottom-navigation tab in order, checking that the pager page, the attached fragment and the
 * keep-screen-on window flag all follow the selected tab.
 */
package com.ixrovio.activities

import android.os.Looper
import android.view.WindowManager
import app.res.ResourceIds
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixrovio.TestApp
import com.ixrovio.activities.guestList.GuestListFragment
import com.ixrovio.activities.metrics.DashboardFragment
import com.ixrovio.activities.scan.ScannerFragment
import com.ixrovio.activities.sell.SellTicketsFragment
import com.ixrovio.activities.settings.RootSettingsFragment
import com.ixrovio.library.activities.SplashActivity
import com.ixrovio.library.views.NonSwipeableViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun signedInUserReachesTheTabsWithScanFirst() {
        // startServer also resets the app's singletons through TestApp.restart, so sign-in and
        // sync below run against this server and not against state an earlier test left behind.
        val server = TestApp.startServer()
        try {
            TestApp.signIn()
            TestApp.sync(true)
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            // Robolectric records the activity the splash asks for but does not launch it; the
            // recorded intent is read back and used to build the main activity, so the test
            // follows the route the splash chose.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(BoxOfficeMainActivity::class.java.name, next.component?.className)

            val activity = Robolectric.buildActivity(BoxOfficeMainActivity::class.java, next).setup().get()
            // Runs work posted to the main looper so the pager and navigation are set up before
            // they are read.
            shadowOf(Looper.getMainLooper()).idle()
            val pager = activity.findViewById<NonSwipeableViewPager>(ResourceIds.view_pager)
            assertEquals(BoxOfficeMainActivity.INITIAL_PAGE, pager.currentItem)
            val nav = activity.findViewById<AHBottomNavigation>(ResourceIds.nav)
            assertEquals(5, nav.itemsCount)
            val kinds = listOf(DashboardFragment::class.java, SellTicketsFragment::class.java, ScannerFragment::class.java,
                GuestListFragment::class.java, RootSettingsFragment::class.java)
            // kinds is in tab order, so selecting tab i must show pager page i and have exactly
            // one instance of kinds[i] attached with a view; single fails on none or on
            // duplicates.
            for ((tab, kind) in kinds.withIndex()) {
                nav.currentItem = tab
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(tab, pager.currentItem)
                val fragment = activity.supportFragmentManager.fragments.single { kind.isInstance(it) }
                assertEquals(true, fragment.isAdded && fragment.view != null)
                // Only the scan tab keeps the screen awake.
                val awake = (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
                // Expected is true only on TAB_SCAN, so leaving that tab must clear the flag
                // again, not just set it on entry.
                assertEquals(tab == BoxOfficeMainActivity.TAB_SCAN, awake)
            }
        } finally {
            // stopServer also clears universe.api.domain, so a later test does not point at this
            // stopped port.
            TestApp.stopServer(server)
        }
    }
}
