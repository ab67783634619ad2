/*
 * Checks the Dashboard tab of the main activity, which hosts a React root view, against a server
 * that TestApp starts fresh for each test. The first test reads the launch properties handed to
 * React, by reflection on ReactRootView. It shows that they carry the client's access token and
 * base URL and that they follow the dashboard filter in the shared store. The second test joins as
 * a teammate without dashboard permission and checks the tab bar and the permission view.
 * SettingsUi.settle runs after each change before anything is read.
 */
package com.ixrovio.activities.metrics

import android.os.Bundle
import android.view.View
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.facebook.react.ReactRootView
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.settings.SettingsUi
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.common.store.Filters
import com.uniiverse.ticketmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var server: OrganiserApiServer

    /**
     * Only the server is started here, and each test signs in on its own.
     */
    @Before fun start() { server = TestApp.startServer() }
    @After fun stop() = TestApp.stopServer(server)

    /** The stand-in keeps the properties the app hands to React as they were given. */
    private fun props(view: ReactRootView): Bundle =
        ReactRootView::class.java.getDeclaredField("appProperties").apply { isAccessible = true }.get(view) as Bundle

    @Test
    fun dashboardStartsWithFilterAndTokenPropsAndFollowsFilters() {
        // The test goes on only when signIn returns null.
        assertEquals(null, TestApp.signIn())
        val main = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        main.findViewById<AHBottomNavigation>(R.id.nav).currentItem = BoxOfficeMainActivity.TAB_DASH   // the Dashboard tab
        SettingsUi.settle()
        // single() requires exactly one Dashboard fragment after switching tabs.
        val dashboard = main.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        // The fragment's root view is the ReactRootView itself, cast so that its launch properties
        // can be read.
        val react = dashboard.requireView() as ReactRootView
        val client = UniverseClient.getInstance() as UniverseClient
        assertNotNull(client.accessToken)
        // The props must hold the same token and base URL that the live client holds.
        assertEquals(client.accessToken, props(react).getString("access_token"))
        assertEquals(client.baseUrl, props(react).getString("base_url"))

        val filters = BoxOfficeApp.store.state.filters
        // Only the listing ids change in the copied dashboard filter. setFilter places it in the
        // full filter set, which is dispatched as one action.
        val chosen = filters.dashboardFilter.copy(selectedListingIds = listOf("listing-jazz"))
        BoxOfficeApp.store.dispatch(Filters.SetFilters(filters.setFilter(FilterType.DASHBOARD, chosen)))
        SettingsUi.settle()
        // After settling, the chosen listing ids reach the already created React view's props as
        // event_ids.
        assertEquals(arrayListOf("listing-jazz"), props(react).getStringArrayList("event_ids"))
    }

    @Test
    fun teamRoleHidesDashboardAndShowsMissingPermission() {
        assertEquals(null, TestApp.signIn())
        // The role keeps scanning and the guest list and turns off the dashboard and selling.
        SettingsUi.joinAsTeammate("""{"name":"Door","role":"scan","allow_dashboard":false,"allow_scanning":true,"allow_selling":false,"allow_guest_list":true}""")
        val main = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        SettingsUi.settle()
        // Without the dashboard the tab bar holds 4 items, and the kiosk permission view is shown.
        assertEquals(4, main.findViewById<AHBottomNavigation>(R.id.nav).itemsCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragment_kiosk_select_event_permission_view).visibility)
    }
}
