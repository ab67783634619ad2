/*
 * Runs the main box-office screen, where a bottom navigation bar drives a non-swipeable pager of
 * five fragments: dashboard, sell, scan, guest list and settings. The tab offset maps navigation
 * positions to pager pages when the dashboard item is removed. Booking state arrives through
 * newState, which picks a total string and then calls estimateLoading before estimateChanged to
 * show or hide the bottom checkout bar. onStart registers a clipboard listener on scanning
 * hardware and starts a periodic sync timer, and onStop tears both down. Scan-page key events and
 * clipboard changes are routed to the scan manager, while switch-user and logout go through
 * dialogs and the auth manager.
 */
package com.ixrovio.activities

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.res.ResourceIds
import com.afollestad.materialdialogs.MaterialDialog
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.google.android.material.button.MaterialButton
import com.ixrovio.activities.guestList.GuestListFragment
import com.ixrovio.activities.metrics.DashboardFragment
import com.ixrovio.activities.scan.ScannerFragment
import com.ixrovio.activities.sell.OrderSummaryLinkView
import com.ixrovio.activities.sell.SellTicketsFragment
import com.ixrovio.activities.settings.ISettingsContainerActivity
import com.ixrovio.activities.settings.RootSettingsFragment
import com.ixrovio.common.GeneralDataHelper
import com.ixrovio.common.SettingsHelper
import com.ixrovio.common.store.Booking
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.R as LibraryR
import com.ixrovio.library.common.AppState
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.adapters.BaseFragmentPagerAdapter
import com.ixrovio.library.common.events.AppStateChangedEvent
import com.ixrovio.library.common.events.SellPreferencesChangedEvent
import com.ixrovio.library.common.helpers.DeviceHelper
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.PixelHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.data.enums.SavedPaymentMethod
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.library.views.NonSwipeableViewPager
import com.ixrovio.managers.JanamScanManager
import com.ixrovio.services.SyncController
import com.uniiverse.ticketmanager.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@DebugLoggingEnabled(enabled = true)
class BoxOfficeMainActivity: BoxOfficeActivity(), ISettingsContainerActivity {
    /**
     * The tab constants are page indices in the full five-page layout, in the same order the
     * fragments are added to the pager in onCreate.
     */
    companion object {
        const val TAB_DASH                = 0
        const val TAB_SELL                = 1
        const val TAB_SCAN                = 2
        const val TAB_GUEST               = 3
        const val TAB_SETTINGS               = 4
        /**
         * Equals page 2, which is why onCreate also selects navigation item 2.
         */
        const val INITIAL_PAGE = TAB_SCAN

        /**
         * This is stored in the companion, so it is shared by every instance of the activity and
         * outlives recreation. It is 0 when the dashboard is shown and -1 after _refreshAdapter
         * removes it. Pager index is the tab constant minus this value, so with offset 0, TAB_SCAN
         * maps to page 2.
         */
        private var _tabOffset = 0

        /**
         * Also stored in the companion, so _startSyncTimer in a new instance disposes a timer left
         * by an earlier one.
         */
        private var _syncTimer: Disposable? = null

        const val TAG_DIALOG_LOADER = "tagDialogLoader"

        /**
         * Bundle key for the pager page written in onSaveInstanceState and read back in onCreate.
         */
        const val CURRENT_PAGE_STATE = "current_page"
    }

    /**
     * These fragment references are filled by _recoverFragments and are non-null after onCreate.
     */
    private var _sellFragment: SellTicketsFragment?      = null
    private var _scannerFragment: ScannerFragment?       = null
    private var _dashboardFragment: DashboardFragment?   = null
    private var _guestListFragment: GuestListFragment?   = null
    private var _settingsFragment: RootSettingsFragment? = null
    /**
     * It is ORed with an UNAUTHENTICATED payload to form the last argument of navigateToAppState,
     * and it is reset after each AppStateChangedEvent.
     */
    private var _isLoggingOut: Boolean                   = false

    /**
     * Holds navigation item 0 as captured right after menu inflation, so _refreshAdapter can tell
     * whether the dashboard item is still first.
     */
    private lateinit var _dashboardNavigationItem: AHBottomNavigationItem


    /**
     * Stays -1 until onCreate sets it. It is the pager page handed to _setPagerAdapter, and a
     * saved bundle overrides it.
     */
    private var _initialPage: Int = -1

    /**
     * Disposed in onStop.
     */
    private var _filterObserver: Disposable? = null

    /**
     * Kept so onStop can unregister the exact listener instance that onStart added.
     */
    private var _clipListener: ClipboardManager.OnPrimaryClipChangedListener? = null

    override fun requiresNetwork(): Boolean {
        return false
    }

    /**
     * Only acts on devices with scanning hardware. A present primary clip goes to
     * JanamScanManager, and a null clip is only logged.
     */
    private fun _clipboardChanged(clipboardManager: ClipboardManager?) {
        if (!DeviceHelper.hasScanningHardware()) return

        val clip = clipboardManager?.primaryClip

        if (clip != null) {
            JanamScanManager.getInstance().processClipboardData(clip)
        } else {
            logDebug(BoxOfficeMainActivity_clipboardChangedClosure)
        }
    }

    /**
     * An empty slug shows a toast and returns before any event is posted.
     */
    private fun _logInWithSlug(slug: String) {
        if (slug.isEmpty()) {
            Toast.makeText(this, "Empty Slug!", Toast.LENGTH_SHORT).show()
            return
        }

        // Preferences-changed is posted before the user switch starts, regardless of whether it
        // later succeeds.
        BusManager.post(BusManager.Bus.UI, SellPreferencesChangedEvent())

        (AuthManager.getInstance() as AuthManager).su(slug) {
            // On success, all app data except auth is reset and a sync is run with true, unlike
            // the false used by the periodic timer.
            if (it.success()) {
                GeneralDataHelper.resetAllAppDataExceptAuth()
                SyncController.synchronize(true)
            } else {
                Toast.makeText(this, "Failed to Switch User, Invalid SLUG?", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * After recreation the fragment manager already holds restored fragments. Reusing them gives
     * the pager those instances instead of new copies, and each type not found is created fresh.
     */
    private fun _recoverFragments() {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is DashboardFragment) {
                _dashboardFragment = fragment
            }

            if (fragment is SellTicketsFragment) {
                _sellFragment = fragment
            }

            if (fragment is ScannerFragment) {
                _scannerFragment = fragment
            }

            if (fragment is GuestListFragment) {
                _guestListFragment = fragment
            }

            if (fragment is RootSettingsFragment) {
                _settingsFragment = fragment
            }
        }

        _dashboardFragment   = _dashboardFragment ?: DashboardFragment.newInstance()
        _sellFragment        = _sellFragment ?: SellTicketsFragment()
        _scannerFragment     = _scannerFragment ?: ScannerFragment()
        _guestListFragment   = _guestListFragment ?: GuestListFragment()
        _settingsFragment    = _settingsFragment ?: RootSettingsFragment()
    }

    /**
     * Re-applies dashboard visibility after a join-team sign-in. When the dashboard is hidden,
     * item 0 is removed only if it is still the dashboard item, so repeated calls do not remove
     * another tab.
     */
    private fun _refreshAdapter() {
        if(!SettingsHelper.shouldShowDashboard()) {
            if(findViewById<AHBottomNavigation>(ResourceIds.nav).getItem(0) == _dashboardNavigationItem) {
                findViewById<AHBottomNavigation>(ResourceIds.nav).removeItemAtIndex(0)
            }
            _tabOffset = -1

            findViewById<AHBottomNavigation>(ResourceIds.nav).currentItem = 1
            // With offset -1 this gives 2 - (-1) - 1 = 2.
            _initialPage = INITIAL_PAGE - _tabOffset - 1
        } else if(SettingsHelper.shouldShowDashboard()) {
            // Re-inflating the menu restores the dashboard item if it was removed earlier and
            // refreshes _dashboardNavigationItem.
            _setUpBottomNavigation()
            _tabOffset = 0

            findViewById<AHBottomNavigation>(ResourceIds.nav).currentItem = 2
            _initialPage = INITIAL_PAGE - _tabOffset
        }
    }

    /**
     * Returns silently if either the navigation or the pager view is missing from the layout.
     */
    private fun _setPagerAdapter(adapter: BaseFragmentPagerAdapter, currentItem: Int) {
        if (findViewById<AHBottomNavigation>(ResourceIds.nav) == null || findViewById<NonSwipeableViewPager>(ResourceIds.view_pager) == null) return

        findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).adapter = adapter
        // A limit of 5 keeps all pages alive, so switching tabs does not destroy fragment state.
        findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).offscreenPageLimit = 5

        findViewById<AHBottomNavigation>(ResourceIds.nav).setOnTabSelectedListener { position, wasSelected ->
            if (wasSelected) {
                return@setOnTabSelectedListener true
            }

            // Every tab switch hides the checkout bar; it only reappears when estimateChanged or
            // estimateLoading runs again.
            findViewById<RelativeLayout>(ResourceIds.bottom_cta_container).visibility = View.GONE

            when (position) {
                TAB_DASH -> {
                    AnalyticsManager.getInstance().trackAmplitudeEvent("Nav - Dashboard: View")
                    _updateToolbar(TAB_DASH)
                    // Each branch follows the same pattern: track the view, set the toolbar for
                    // the tab, then jump to the pager page (tab minus offset) without animation.
                    findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).setCurrentItem(TAB_DASH - _tabOffset, false)
                }
                TAB_SELL -> {
                    AnalyticsManager.getInstance().trackAmplitudeEvent("Nav - Sell: View")
                    _updateToolbar(TAB_SELL)
                    findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).setCurrentItem(TAB_SELL - _tabOffset, false)
                }
                TAB_SCAN -> {
                    AnalyticsManager.getInstance().trackAmplitudeEvent("Nav - Scan: View")
                    _updateToolbar(TAB_SCAN)
                    findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).setCurrentItem(TAB_SCAN - _tabOffset, false)
                }
                TAB_GUEST -> {
                    AnalyticsManager.getInstance().trackAmplitudeEvent("Nav - Guest list: View")
                    _updateToolbar(TAB_GUEST)
                    findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).setCurrentItem(TAB_GUEST - _tabOffset, false)
                }
                TAB_SETTINGS -> {
                    AnalyticsManager.getInstance().trackAmplitudeEvent("Nav - Settings: View")
                    _updateToolbar(TAB_SETTINGS)
                    findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).setCurrentItem(TAB_SETTINGS - _tabOffset, false)
                }
            }

            return@setOnTabSelectedListener true
        }

        _updateToolbar(currentItem)
        // Zero elevation is applied again after 500 ms on the main thread, because _updateToolbar
        // has just set it for the starting page.
        if (currentItem == TAB_GUEST - _tabOffset && SettingsHelper.shouldShowGuestList()) {
            Handler().postDelayed({
                supportActionBar?.elevation = 0.0f
            }, 500)
        } else if (currentItem == TAB_SCAN - _tabOffset && SettingsHelper.shouldShowScan()) {
            Handler().postDelayed({
                supportActionBar?.elevation = 0.0f
            }, 500)
        }

        // Compares the raw page with TAB_SCAN, so the initial scan view is tracked only when the
        // starting page is 2.
        if (currentItem == TAB_SCAN) {
            AnalyticsManager.getInstance().trackAmplitudeEvent("Nav - Scan: View")
        }

        _setTabIndex(currentItem)
    }

    /**
     * The adapter must be a BaseFragmentPagerAdapter, or the cast throws. The activity title is
     * taken from the fragment at that index.
     */
    private fun _setTabIndex(index: Int) {
        findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).setCurrentItem(index)
        title = (findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).adapter as BaseFragmentPagerAdapter).getItem(index).activityTitle
    }

    lateinit var navigationAdapter: AHBottomNavigationAdapter

    /**
     * Must run before _refreshAdapter compares items, because _dashboardNavigationItem is lateinit
     * and is set here.
     */
    private fun _setUpBottomNavigation(){
        navigationAdapter = AHBottomNavigationAdapter(this, R.menu.bottom_navigation_main)
        navigationAdapter.setupWithBottomNavigation(findViewById<AHBottomNavigation>(ResourceIds.nav))
        _dashboardNavigationItem = findViewById<AHBottomNavigation>(ResourceIds.nav).getItem(0)
    }

    /**
     * The total is hidden unless the pager is on the sell page, but the order summary still
     * receives the raw total. For example, a total of "$20.00" while on the scan page leaves the
     * bar GONE yet still updates the subtotal to "$20.00".
     */
    fun estimateChanged(count: Int, total: String?) {
        findViewById<RelativeLayout>(ResourceIds.estimate_placeholder).visibility = View.GONE

        // Wrapped so the debug-log closure reads the value as it stands after the page check.
        val totalString = AtomicReference<String?>(total)
        if (findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).currentItem != TAB_SELL) {
            totalString.set(null)
        }

        logDebug(BoxOfficeMainActivityEstimateChangedClosure(totalString))

        findViewById<RelativeLayout>(ResourceIds.bottom_cta_container).visibility = if (totalString.get() != null) View.VISIBLE else View.GONE

        // A null total becomes "". The last argument is true when any saved payment method exists.
        findViewById<OrderSummaryLinkView>(ResourceIds.order_summary_link).updateSubtotal(count, total ?: "", PrefsHelper.savedPaymentMethod != SavedPaymentMethod.NONE)

        // Bring view to front so aligned rules still applies

        if (totalString.get() != null) {
            findViewById<RelativeLayout>(ResourceIds.bottom_cta_container).bringToFront()
        }
    }

    /**
     * The spinner shows only for true, but the bar becomes visible for any non-null value,
     * including false. newState calls estimateChanged right after, so that call's visibility
     * decision is the one that stands.
     */
    fun estimateLoading(isLoading: Boolean?) {
        findViewById<OrderSummaryLinkView>(ResourceIds.order_summary_link).setLoading(isLoading == true)

        findViewById<RelativeLayout>(ResourceIds.bottom_cta_container).visibility = if (isLoading != null) View.VISIBLE else View.GONE
    }

    /**
     * Only the positive button calls logout; cancelling just closes the dialog.
     */
    override fun logoutWithConfirmation() {
        MaterialDialog.Builder(this)
                .title(LibraryR.string.common_logout_confirmation_title)
                .content(LibraryR.string.common_logout_confirmation_message)
                .positiveColorRes(R.color.dialog_button)
                .negativeColorRes(R.color.dialog_button)
                .positiveText(LibraryR.string.common_sign_out)
                .negativeText(R.string.common_cancel)
                .onPositive { _, _ -> logout() }
                .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only warns the user; startup continues either way.
        if (DeviceHelper.isEnterprise() && DeviceHelper.nonEnterpriseAppInstalled(this)) {
            Toast.makeText(this, "Multiple BoxOffice Apps Installed", Toast.LENGTH_LONG).show()
        }

        setContentView(R.layout.activity_boxoffice_shell)

        val colorPrimary = ResourcesCompat.getColor(resources, R.color.blue, null)

        // Bottom navigation

        findViewById<AHBottomNavigation>(ResourceIds.nav).accentColor = colorPrimary

        _setUpBottomNavigation()

        // Screens

        _recoverFragments()

        // Adapter
        val pagerAdapter = BaseFragmentPagerAdapter(supportFragmentManager)

        // Offset and page are reset here because the companion offset may still be -1 from a
        // previous instance.
        _tabOffset = 0
        _initialPage = INITIAL_PAGE
        findViewById<AHBottomNavigation>(ResourceIds.nav).currentItem = 2

        // Insertion order defines the pager indices and must match the TAB_ constants.
        pagerAdapter.addFragment(_dashboardFragment)
        pagerAdapter.addFragment(_sellFragment)
        pagerAdapter.addFragment(_scannerFragment)
        pagerAdapter.addFragment(_guestListFragment)
        pagerAdapter.addFragment(_settingsFragment)


        // Restore previous state

        savedInstanceState?.let {
            // getInt returns 0 when the key is absent, which would open the dashboard page.
            _initialPage = savedInstanceState.getInt(CURRENT_PAGE_STATE)
        }

        // Pager
        _setPagerAdapter(pagerAdapter, _initialPage)

        // Listeners

        findViewById<MaterialButton>(ResourceIds.bottom_cta_checkout).setOnClickListener {
            // The checkout, add-ons and order-summary clicks are all forwarded to the sell
            // fragment, which owns the booking actions.
            _sellFragment?.bottomCtaCheckoutSelected()
        }

        findViewById<MaterialButton>(ResourceIds.bottom_cta_addons).setOnClickListener {
            _sellFragment?.bottomCtaAddonsSelected()
        }

        findViewById<OrderSummaryLinkView>(ResourceIds.order_summary_link).setOnClickListener {
            _sellFragment?.bottomCtaOrderSummarySelected()
        }

        if (DeviceHelper.isEnterprise() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 4; no result handling is shown here.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 4)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AppStateChangedEvent) {
        // The third argument is true when the new state is UNAUTHENTICATED or a logout was
        // flagged.
        IntentHelper.navigateToAppState(this, AppManager.getInstance().appState, (event.payload == AppState.UNAUTHENTICATED || _isLoggingOut))
        _isLoggingOut = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key presses are offered to the scan manager only while the scan page is showing. If the
        // manager consumes a key, it stops there; otherwise default handling applies.
        if (findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).currentItem == TAB_SCAN && event != null) {
            if (JanamScanManager.getInstance().processKeyEvent(event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The adapter is rebuilt only after a join-team sign-in, so dashboard visibility is
        // re-evaluated in that case.
        if (PrefsHelper.didSignInWithJoinTeam) {
            _refreshAdapter()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save view pager selected item

        outState.putInt(CURRENT_PAGE_STATE, findViewById<NonSwipeableViewPager>(ResourceIds.view_pager).currentItem)
    }

    override fun onStart() {
        super.onStart()

        // ClipboardManager for watching for QR code scanner

        if (DeviceHelper.hasScanningHardware()) {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The listener captures this manager instance and reads its primary clip on each
            // change.
            val listener = ClipboardManager.OnPrimaryClipChangedListener { _clipboardChanged(clipboardManager) }
            _clipListener = listener
            clipboardManager.addPrimaryClipChangedListener(listener)
        }

        // Started on every onStart and disposed in onStop, so syncing runs only while the activity
        // is visible.
        _startSyncTimer()
    }

    override fun onStop() {
        super.onStop()
        _filterObserver?.dispose()

        _clipListener?.let {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).removePrimaryClipChangedListener(it)
        }
        // Nulled so a later onStop does not try to remove the same listener again.
        _clipListener = null

        _syncTimer?.dispose()

    }

    private fun _startSyncTimer() {
        _syncTimer?.dispose()
        // The first tick comes after 250 ms, then every 120000 ms (two minutes), on the io
        // scheduler. Disposing first keeps only one timer running.
        _syncTimer = Observable.interval(250, 120000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe {
            SyncController.synchronize(false)
        }

    }

    override fun switchUser() {
        MaterialDialog.Builder(this)
                .title(LibraryR.string.settings_switch_user)
                .content(LibraryR.string.settings_switch_user_content)
                .negativeText(R.string.common_cancel)
                .positiveText(LibraryR.string.common_login)
                .negativeColorRes(R.color.dialog_button)
                .positiveColorRes(R.color.dialog_button)
                .inputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                .input(LibraryR.string.settings_switch_user_hint, LibraryR.string.settings_switch_prefill) { _, input -> _logInWithSlug(input.toString().trim { it <= ' ' }) }
                .show()
    }

    /**
     * Tabs other than scan and guest get 8 dp elevation. Scan and guest get 0 when their feature
     * is enabled and 8 dp otherwise. The up button is enabled on every tab.
     */
    private fun _updateToolbar(index: Int) {
        if (index != TAB_GUEST && index != TAB_SCAN) {
            supportActionBar?.elevation = PixelHelper.fromDip(8.0f)
        }

        when {
            index == TAB_SCAN -> when {
                SettingsHelper.shouldShowScan() -> supportActionBar?.elevation = 0.0f
                else -> supportActionBar?.elevation = PixelHelper.fromDip(8.0f)
            }
            index == TAB_GUEST -> when {
                SettingsHelper.shouldShowGuestList() -> supportActionBar?.elevation = 0.0f
                else -> supportActionBar?.elevation = PixelHelper.fromDip(8.0f)
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    override fun newState(state: BoxOffice) {
        super.newState(state)

        // Fetch

        findViewById<MaterialButton>(ResourceIds.bottom_cta_addons).setVisible(state.bookingState.hasAddOnRates)

        val bookingState     = state.bookingState
        val feesBreakdown    = bookingState.estimate?.costBreakdown

        var totalString: String? = null

        // A null isOfflinePayment counts as false. The fulfillment string is used for offline
        // payment or on the payment-method screen, and the payment string otherwise.
        if(!(bookingState.isOfflinePayment == true) && bookingState.screenState != Booking.ScreenState.SELECTING_PAYMENT_METHOD)
        {
            totalString = feesBreakdown?.sourcePaymentString
        }
        else
        {
            totalString =  feesBreakdown?.sourceFulfillmentString
        }
        // Push out updates

        estimateLoading(bookingState.isBusy)
        estimateChanged(bookingState.totalQuantity, totalString)

        // Rebuilds the options menu so it reflects the new booking state.
        invalidateOptionsMenu()
    }

    override fun logout() {
        (AuthManager.getInstance() as AuthManager).signOut(BoxOfficeMainActivityLogoutClosure)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns true even when the back stack was empty and nothing was popped.
        supportFragmentManager.popBackStackImmediate()
        return true
    }
}
