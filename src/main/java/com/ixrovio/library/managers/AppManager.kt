/*
 * Derives sign-in state from AuthManager's user id and UniverseClient's access token, and reports
 * transitions. It subscribes itself to the UI bus, and on either user-change event compares the
 * fresh state with the last one seen, posting AppStateChangedEvent only on a difference.
 */
package com.ixrovio.library.managers

import android.os.Build
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.AppState
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.events.AppStateChangedEvent
import com.ixrovio.library.common.events.CurrentUserChangedEvent
import com.ixrovio.library.common.events.CurrentUserIdChangedEvent
import com.ixrovio.library.common.logDebug
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's state (signed in with a token and a user, or not) and its version. Posts
 * [AppStateChangedEvent] on the UI bus when the state changes.
 */
class AppManager private constructor() {

    val appState: AppState
        get() {
            // Both are needed: a stored user id without a token, or a token without a user id,
            // still counts as unauthenticated.
            val signedIn = AuthManager.getInstance().currentUserId != null &&
                    UniverseClient.getInstance().hasAccessToken
            return if (signedIn) AppState.AUTHENTICATED else AppState.UNAUTHENTICATED
        }

    val versionName: String?
        get() {
            val context = ContextManager.getInstance().appContext
            return try {
                // From API 33 the overload taking PackageInfoFlags is used; older releases keep
                // the int form.
                val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0))
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(context.packageName, 0)
                }
                packageInfo.versionName
            } catch (e: Exception) {
                // Any lookup failure yields null rather than throwing to the caller.
                null
            }
        }

    private var _lastAppState: AppState? = null

    private fun _postIfChanged() {
        val state = appState
        if (state != _lastAppState) {
            logDebug { "App state changed: $_lastAppState -> $state" }
            _lastAppState = state
            BusManager.post(BusManager.Bus.UI, AppStateChangedEvent(state))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CurrentUserIdChangedEvent) {
        _postIfChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CurrentUserChangedEvent) {
        _postIfChanged()
    }

    init {
        BusManager.register(BusManager.Bus.UI, this)
    }

    /**
     * Seeding _lastAppState at creation means the first event posts only when the state has really
     * changed since startup, not merely because no state was recorded.
     */
    companion object : Singleton<AppManager>({ AppManager().also { it._lastAppState = it.appState } })
}
