/*
 * Plays grant or deny feedback, each a preloaded sound plus a vibration, through one shared
 * instance. Both MediaPlayers are created once, from the application context held by
 * ContextManager, so that context must exist before this instance is first built.
 */
package com.ixrovio.managers

import android.content.Context
import android.media.MediaPlayer
import android.os.Vibrator
import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.managers.ContextManager

class FeedbackManager private constructor() {

    private val _denyPlayer: MediaPlayer
    private val _grantPlayer: MediaPlayer

    // Constructor

    init {
        val appContext = ContextManager.getInstance().appContext
        _grantPlayer = MediaPlayer.create(appContext, R.raw.events_ticket_grant)
        _denyPlayer = MediaPlayer.create(appContext, R.raw.events_ticket_deny)
    }

    // Private functions

    private fun _playDenyFeedback() {
        _denyPlayer.start()
        // A deny vibrates for 1000 ms, longer than the 300 ms default used for a grant.
        vibrate(1000)
    }

    private fun _playGrantFeedback() {
        _grantPlayer.start()
        vibrate()
    }

    // Public functions

    fun playFeedback(grant: Boolean) {
        if (grant) {
            _playGrantFeedback()
        } else {
            _playDenyFeedback()
        }
    }

    fun vibrate(millis: Long = 300) {
        val context = ContextManager.getInstance().appContext
        // Looks up the system Vibrator on every call instead of caching it.
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        v.vibrate(millis)
    }

    // Companion
    companion object: Singleton<FeedbackManager>(::FeedbackManager)
}
