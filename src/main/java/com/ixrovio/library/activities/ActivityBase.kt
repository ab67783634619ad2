/*
 * Base activity that adds a forced-update prompt, touch blocking while busy and pull-to-refresh
 * wiring on top of UniverseActivity. Every live instance sits in a shared static set between
 * onCreate and onDestroy and listens on the UI bus. On resume, and on each app-state change event,
 * it checks whether an update is required. If so, one runnable on the shared handler shows a
 * non-cancelable dialog on the first tracked activity that is not finishing, retrying every 100 ms
 * until such an activity exists.
 */
package com.ixrovio.library.activities

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovio.library.R
import com.ixrovio.library.common.AppState
import com.ixrovio.library.common.events.AppStateChangedEvent
import com.ixrovio.library.common.helpers.ProgressHelper
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.BusManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base class for activities that adds common functionality such as the forced update prompt and pull-to-refresh handling.
 *
 */
open class ActivityBase : UniverseActivity(), SwipeRefreshLayout.OnRefreshListener {
    // Props
    /**
     * Get the progress helper associated with this instance.
     *
     * @return Returns the progress helper associated with this instance.
     */
    var progressHelper: ProgressHelper? = null
        private set

    /**
     * Each assignment of a non-null layout makes this activity its refresh listener and applies
     * the colour scheme; assigning null only clears the field.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
        set(value) {
            field = value
            field?.setOnRefreshListener(this)
            field?.setColorSchemeResources(R.color.blue_dark, R.color.teal_dark)
        }

    /**
     * When true, dispatchTouchEvent swallows every touch, so the whole window ignores input.
     */
    private var displayBlocked = false

    // UniverseActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hardware volume keys adjust the media stream rather than the ringer.
        volumeControlStream = AudioManager.STREAM_MUSIC

        progressHelper = ProgressHelper(this)
        // Adding to the shared set lets the update prompt pick any live activity, not only this
        // one.
        activeActivities.add(this)
        BusManager.register(BusManager.Bus.UI, this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removing here drops the set's strong reference so a destroyed activity is never chosen
        // for the dialog.
        activeActivities.remove(this)
        BusManager.unregister(BusManager.Bus.UI, this)
    }

    override fun onResume() {
        super.onResume()

        _presentUpdateRequiredDialog()
    }

    override fun dispatchTouchEvent(pEvent: MotionEvent): Boolean {
        // Returning true marks the event as handled without passing it to any view.
        return if (displayBlocked) {
            true
        } else {
            super.dispatchTouchEvent(pEvent)
        }
    }

    // Event Handling
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: AppStateChangedEvent) {
        _presentUpdateRequiredDialog()
    }

    // Private
    @Synchronized
    private fun _presentUpdateRequiredDialog() {
        // A pending empty message under HANDLER_MESSAGE on the shared handler acts as a flag, so
        // no new prompt is scheduled while one is still queued.
        if (AppManager.instance.appState == AppState.UPDATE_REQUIRED && !handler.hasMessages(HANDLER_MESSAGE)) {
            handler.sendEmptyMessage(HANDLER_MESSAGE)
            handler.post(object : Runnable {
                override fun run() {
                    for (activity in activeActivities) {
                        // The first non-finishing activity in set order gets the dialog; HashSet
                        // order is unspecified.
                        if (!activity.isFinishing) {
                            AnalyticsManager.instance.trackEvent("general", "force_update")

                            MaterialDialog.Builder(activity)
                                .title(R.string.common_new_version_available_title)
                                .content(R.string.common_new_version_available_message)
                                .positiveText(R.string.common_new_version_available_positive)
                                .cancelable(false)
                                .positiveColorRes(R.color.dialog_button)
                                .onPositive { _, _ ->
                                    activity.startActivity(Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.uniiverse.ticketmanager")
                                    ))
                                    // Finishing after launching the store keeps the user from
                                    // returning to the outdated screen.
                                    activity.finish()
                                }
                                .show()
                            // Clearing the flag lets a later state change schedule the prompt
                            // again.
                            handler.removeMessages(HANDLER_MESSAGE)
                            return
                        }
                    }

                    // No usable activity yet; try again shortly.
                    handler.postDelayed(this, UPDATE_DELAY.toLong())
                }
            })
        }
    }

    private fun _setBusy(busy: Boolean) {
        // One flag drives both input blocking and the progress indicator, so they stay in step.
        displayBlocked = busy
        progressHelper?.setBusy(displayBlocked)
    }

    override fun onRefresh() {
        // Only hides the spinner after 300 ms; no data is reloaded here.
        Handler().postDelayed({
            swipeRefreshLayout?.isRefreshing = false
        }, 300)
    }

    companion object {
        // Static
        private const val HANDLER_MESSAGE = 4653
        private const val UPDATE_DELAY = 100

        /**
         * Static state shared by all subclasses; entries stay until their onDestroy runs.
         */
        private val activeActivities: MutableSet<ActivityBase> = HashSet()
        /**
         * Created without a looper argument, so it binds to the looper of the thread that first
         * loads the companion.
         */
        private val handler: Handler = Handler()
    }
}
