/*
 * Base activity that keeps its screen in step with the shared store and the network. On resume it
 * subscribes to the store and registers the network callback, and on pause it undoes both. Between
 * start and stop it listens on the UI bus: network events are dispatched into the store, and a
 * null current user wipes all app data. Store state then drives two views, a blocking dialog
 * during a full sync and a snackbar while offline. setContentView must run before onStart, since
 * the lateinit view container is first read there.
 */
package com.ixrovio.activities

import android.annotation.SuppressLint
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.uniiverse.ticketmanager.R
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.GeneralDataHelper
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.library.activities.UniverseActivity
import com.ixrovio.library.common.events.CurrentUserChangedEvent
import com.ixrovio.library.common.events.NetworkChangedEvent
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.library.managers.NetworkManager
import com.ixrovio.library.providers.ViewContainerProvider
import com.ixrovio.library.views.UniverseAlertDialog
import com.ixrovio.library.views.ViewContainer
import com.ixrovio.services.SyncController
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.rekotlin.StoreSubscriber

@SuppressLint("Registered")
open class BoxOfficeActivity : UniverseActivity(), StoreSubscriber<BoxOffice> {

    /**
     * Previous connectivity, kept so that a sync starts only on an offline-to-online change. It
     * starts false, so the first online event can trigger a sync.
     */
    private var _isOnline: Boolean = false
    private var _networkSnackbar: Snackbar? = null
    private lateinit var _viewContainer: ViewContainer
    internal var _progressDialog: MaterialDialog? = null

    /**
     * Subclasses override this; the value picks the long duration for the offline snackbar.
     */
    open fun requiresNetwork(): Boolean = true

    // region Activity
    override fun onPause() {
        super.onPause()
        BoxOfficeApp.store.setSubscribed(subscriber = this, subscribed = false)
        NetworkManager.instance.unregisterNetworkCallback()
        // The dialog is released only when the activity is finishing; a plain pause keeps it for
        // when the store subscription resumes.
        if (isFinishing) {
            _progressDialog?.dismiss()
            _progressDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        BoxOfficeApp.store.setSubscribed(subscriber = this, subscribed = true)
        NetworkManager.instance.registerNetworkCallback()
    }

    override fun onStart() {
        super.onStart()
        _viewContainer.onStart()
        BusManager.register(BusManager.Bus.UI, this)
    }

    override fun onStop() {
        super.onStop()
        _viewContainer.onStop()
        BusManager.unregister(BusManager.Bus.UI, this)
    }

    override fun setContentView(layoutResID: Int) {
        // The only place _viewContainer is assigned; onStart, onStop and _getSnackbarView throw if
        // a subclass skips setContentView.
        _viewContainer = ViewContainerProvider.viewContainer
        super.setContentView(_viewContainer.wrap(layoutResID))
        _viewContainer.inflate(this, layoutResID)
    }
    // endregion

    // region EventBus

    @Synchronized
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NetworkChangedEvent) {
        onNetworkChanged(isOnline = event.isOnline)
    }

    open fun onNetworkChanged(isOnline: Boolean) {
        val networkState = if (isOnline) BoxOffice.NetworkState.Online else BoxOffice.NetworkState.Offline
        BoxOfficeApp.store.dispatch(action = BoxOffice.SetNetworkState(networkState = networkState))

        // Example: _isOnline is false, an online event arrives and a user is signed in, so one
        // incremental sync runs. A repeated online event finds _isOnline already true and skips
        // it.
        if (isOnline && AuthManager.instance.currentUserId != null && _isOnline != isOnline) {
            SyncController.synchronize(forceFullSync = false)
        }

        // Updated after the check, so the comparison above always sees the previous value.
        _isOnline = isOnline
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userChanged(event: CurrentUserChangedEvent) {
        // A null payload clears all app data, including auth.
        if (event.payload == null) {
            GeneralDataHelper.resetAllAppDataIncludingAuth()
        }
    }

    // endregion

    // region StoreSubscriber

    override fun newState(state: BoxOffice) {
        // FullSyncing shows the blocking dialog; every other sync state dismisses it.
        _displayBlockingSyncDialog(show = state.syncState == BoxOffice.SyncState.FullSyncing)
        _displayNetworkConnectivityStatus(networkState = state.networkState)
    }

    // endregion

    // region Dialog
    private fun _displayBlockingSyncDialog(show: Boolean) {
        // Dialog work is posted to the main thread, whatever thread delivered the state.
        runOnMainThread {
            if (show) {
                val title = getString(com.ixrovio.library.R.string.data_sync_title)
                val message = getString(com.ixrovio.library.R.string.data_syncing)

                // clear current dialog
                _progressDialog?.dismiss()

                // show loading dialog
                _progressDialog = MaterialDialog.Builder(this)
                        .title(title)
                        .progress(true, 0)
                        .cancelable(false)
                        .widgetColorRes(R.color.dialog_button)
                        .build()
                        .apply {
                            setContent(message)
                            show()
                        }
                val view = _progressDialog?.view
                view?.tag = "tagDialogLoader"
            } else {
                _progressDialog?.dismiss()
                _progressDialog = null
            }
        }
    }

    // endregion

    // region Snackbar

    private fun _displayNetworkConnectivityStatus(networkState: BoxOffice.NetworkState) {
        if (networkState == BoxOffice.NetworkState.Offline) {
            // A snackbar already shown or queued is left alone, so repeated offline states add no
            // more.
            if (_networkSnackbar?.isShownOrQueued == true) return
            // With no root view, nothing is shown and _networkSnackbar keeps its old value.
            _getSnackbarView()?.apply {
                val snackbar = UniverseAlertDialog.showNotification(
                        rootView = this,
                        context = this@BoxOfficeActivity,
                        message = R.string.device_is_offline_notification,
                        long = requiresNetwork())
                _networkSnackbar = snackbar
                _networkSnackbar?.show()
            }
        } else {
            // Any state other than Offline hides the snackbar.
            _networkSnackbar?.dismiss()
        }
    }

    private fun _getSnackbarView(): View? = _viewContainer.rootView?.rootView

    // endregion
}
