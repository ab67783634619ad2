/*
 * Common base for the app's activities. It owns a progress helper for the busy flag, applies any
 * mock configuration passed in the launching intent, and logs each creation to analytics. Between
 * onStart and onStop it is the registered global error listener and the context manager's current
 * activity.
 */
package com.ixrovio.library.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.GlobalErrorHandler
import com.ixrovio.library.common.GlobalErrorListener
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.common.helpers.ProgressHelper
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.managers.MockManager
import com.ixrovio.library.mocking.ParcelableMockConfiguration
import com.ixrovio.library.views.UniverseAlertDialog

@DebugLoggingEnabled(enabled = false)
open class UniverseActivity : AppCompatActivity() {
    /**
     * Before onCreate the helper is still null, so the flag is stored but no indicator changes.
     */
    var isBusy: Boolean = false
        set(isBusy) {
            field = isBusy
            _progressHelper?.setBusy(isBusy)
        }

    private var _progressHelper: ProgressHelper? = null
    private val _errorListener: GlobalErrorListener = GlobalErrorListener(this)

    fun displayError(title: String, message: String) {
        // Checked on the caller's thread before hopping to the main thread, so nothing is built
        // for an activity that is going away.
        if (!isDestroyed && !isFinishing) {
            runOnMainThread {
                UniverseAlertDialog.buildErrorDialog(this, title, message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _progressHelper = ProgressHelper(this)

        // Check for mocks.
        var extra: Bundle? = null
        if (intent != null) {
            extra = intent.extras
        }

        if (extra != null) {
            // A mock configuration in the intent reconfigures the shared mock manager before the
            // screen runs.
            if (extra.containsKey(MockManager.MOCK_INTENT_PARAM)) {
                val config: ParcelableMockConfiguration? = extra.getParcelable(MockManager.MOCK_INTENT_PARAM)
                if (config != null) {
                    MockManager.instance.configureMocks(config)
                }
            }
        }

        // Keeps the part after the last dot, so "activities.SplashActivity" logs as
        // "SplashActivity.onCreate()".
        val localClassName = localClassName
        val components = localClassName.split(".")
        val currentActivity = components[components.size - 1]
        AnalyticsManager.instance.log(this, "$currentActivity.onCreate()")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The action bar's up button behaves exactly like back.
            item.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()

        // Register ourself for global error handling.
        GlobalErrorHandler.registerListener(_errorListener)
        ContextManager.instance.currentActivity = this
        logDebug { "Set current activity." }
    }

    override fun onStop() {
        super.onStop()

        // Unregister ourself for global error handling.
        GlobalErrorHandler.unRegisterListener(_errorListener)
        // The next activity's onStart runs before this onStop, so clearing only when still current
        // keeps the newer activity registered.
        if (ContextManager.instance.currentActivity == this) {
            ContextManager.instance.currentActivity = null
            logDebug { "Unset current activity." }
        }
    }
}
