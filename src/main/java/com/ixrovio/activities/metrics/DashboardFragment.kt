/*
 * Hosts a React Native view that renders the dashboard and feeds it the current dashboard filter
 * and API credentials as app properties. onCreate makes the React instance manager, onCreateView
 * mounts a fresh root view and pushes the first properties, and host lifecycle calls are forwarded
 * to the manager. While resumed, the fragment is subscribed to the store. Each state whose
 * dashboard filter differs from the last one re-sends the properties, and so does each access
 * token change event.
 */
package com.ixrovio.activities.metrics

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.ixrovio.activities.filter.FilterableFragment
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.getCurrencies
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.events.AccessTokenChangedEvent
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.common.toISODateTimeUTCString
import com.ixrovio.library.data.models.FilterViewModel
import com.ixrovio.managers.ReactManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.rekotlin.StoreSubscriber

@DebugLoggingEnabled(enabled = true)
class DashboardFragment :

    FilterableFragment("Dashboard"),
    StoreSubscriber<BoxOffice> {

    private var _currentFilter: FilterViewModel? = null

    private var _reactInstanceManager: ReactInstanceManager? = null

    private var _reactRootView: ReactRootView? = null

    /**
     * Does nothing until a filter has arrived from the store, so the push from onCreateView is
     * skipped if no state was seen yet.
     */
    private fun _updateReact() {

        if (_currentFilter == null) return

        val selectedListingIds = _currentFilter?.selectedListingIds
        val selectedEventIds = _currentFilter?.selectedEventIds
        val selectedRateIds = _currentFilter?.selectedRateIds

        logDebug {
            "Filters changed: " +
                    "selectedListingIds ---- ${_currentFilter?.selectedListingIds}\n" +
                    "selectedEventIds ---- ${_currentFilter?.selectedEventIds}\n" +
                    "selectedRateIds ---- ${_currentFilter?.selectedRateIds}\n" +
                    "timeslotMinDate ----- ${_currentFilter?.timeslotMinDate}\n" +
                    "timeslotMaxDate ----- ${_currentFilter?.timeslotMaxDate}\n"
        }

        val data = Bundle()
        // The token and base URL are read fresh on every call, which is why a token change only
        // needs to call this again.
        data.putString("access_token", (UniverseClient.getInstance() as UniverseClient).accessToken)
        data.putString("base_url", (UniverseClient.getInstance() as UniverseClient).baseUrl)
        // Listing ids go out under event_ids and event ids under timeslot_ids. Null selections
        // stay null rather than becoming empty lists.
        data.putStringArrayList("event_ids", if (selectedListingIds != null) ArrayList(selectedListingIds) else null)
        data.putStringArrayList("timeslot_ids", if (selectedEventIds != null) ArrayList(selectedEventIds) else null)
        data.putStringArrayList("rate_ids", if (selectedRateIds != null) ArrayList(selectedRateIds) else null)
        data.putString("timeslot_max_date", _currentFilter?.timeslotMaxDate?.toISODateTimeUTCString())
        data.putString("timeslot_min_date", _currentFilter?.timeslotMinDate?.toISODateTimeUTCString())
        // Transaction dates use the filter's OrDefault getters, while timeslot dates are sent as
        // null when missing.
        data.putString("transaction_max_date", _currentFilter?.transactionMaxDateOrDefault?.toISODateTimeUTCString())
        data.putString("transaction_min_date", _currentFilter?.transactionMinDateOrDefault?.toISODateTimeUTCString())
        // Only the first currency of the filter is sent, and an empty list gives null.
        data.putString("transaction_currency", _currentFilter?.getCurrencies()?.firstOrNull())

        // Before onCreateView there is no root view, so the bundle goes nowhere.
        _reactRootView?.setAppProperties(data)
    }

    companion object {
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Forwards results so React code that started an activity can receive them.
        _reactInstanceManager?.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        val activity = activity
        val application = activity?.application

        // The manager is only created when the fragment has an activity with an application.
        // Otherwise it stays null, and every forwarded lifecycle call is skipped.
        if (activity != null && application != null) {

            val argsInfo = Pair(activity, application)

            _reactInstanceManager = ReactManager.getInstance()
                    .createInstanceManager(argsInfo.second, argsInfo.first)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Unmounts a view left over from an earlier onCreateView before mounting a new one,
        // because the view can be recreated while the manager lives on.
        _reactRootView?.unmountReactApplication()

        val rootView = ReactRootView(context)

        // Starts the JS component registered as "shared" with no initial props; its properties
        // come from _updateReact below.
        rootView.startReactApplication(_reactInstanceManager, "shared", null)

        _reactRootView = rootView

        _updateReact()

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the manager the host is gone, then unmounts the last root view.
        _reactInstanceManager?.onHostDestroy(activity)
        _reactRootView?.unmountReactApplication()
    }

    override fun onPause() {

        super.onPause()

        // Unsubscribes before pausing the host, so no store update is pushed to a paused view;
        // onResume does the reverse order.
        BoxOfficeApp.store.setSubscribed(this, false)

        _reactInstanceManager?.onHostPause(activity)
    }

    override fun onResume() {

        super.onResume()

        _reactInstanceManager?.onHostResume(activity)

        BoxOfficeApp.store.setSubscribed(this, true)
    }

// StoreSubscriber

    override fun newState(state: BoxOffice) {

        // Reads the filter from the store's current state rather than from the state passed in.
        val filter = BoxOfficeApp.store.state.filters.getFilter(FilterType.DASHBOARD)

        // The comparison uses equals, so an equal filter object does not re-send properties.
        if (_currentFilter != filter) {

            logDebug {
                "Dashboard filters changed."
            }

            _currentFilter = filter

            _updateReact()
        }
    }

    /**
     * Re-sends the properties so the view gets the new access token even when the filter is
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccessTokenChanged(event: AccessTokenChangedEvent) {

        _updateReact()
    }
}
