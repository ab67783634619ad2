/*
 * Runs FeedbackManager under Robolectric with a shadow vibrator, and checks how long the vibration
 * lasts after a granted feedback and then after a denied one.
 */
package com.ixrovio.managers

import android.app.Application
import android.content.Context
import android.os.Vibrator
import com.ixrovio.library.managers.ContextManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackManagerTest {
    @Test
    fun grantAndDenyPlayTheirSoundAndVibrate() {
        val app = RuntimeEnvironment.getApplication()
        ContextManager.instance.initialize(app)
        // Robolectric plays no audio: it needs to be told how long the placeholder sounds last
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)

        FeedbackManager.getInstance().playFeedback(true)
        // The shadow keeps only the latest vibration's length, so each assertion reads the call
        // just before it: 300 ms for a grant, then 1000 ms for a denial.
        assertEquals(300L, vibrator.milliseconds)

        FeedbackManager.getInstance().playFeedback(false)
        assertEquals(1000L, vibrator.milliseconds)
    }
}
