package com.ixrovio.activities.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixrovio.TestApp
import com.ixrovio.library.common.events.SellPreferencesChangedEvent
import com.ixrovio.library.managers.AuthManager
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Settings screens in tests: let their delayed reload run, and find a row by its title. */
object SettingsUi {
    fun settle() {   // the settings screens reload their rows on a 500 ms timer
        val end = System.currentTimeMillis() + 800
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun row(root: View, title: String): CompleteSettingsCell =
        views(root).filterIsInstance<CompleteSettingsCell>().firstOrNull { cell -> views(cell).any { (it as? TextView)?.text?.toString() == title } }
            ?: throw AssertionError("no row \"$title\" in " + views(root).filterIsInstance<TextView>().map { it.text })

    /** A host's invite (POST /tm/add.png) joined by this device as the app does it; the host must be signed in. */
    fun joinAsTeammate(metadata: String) {
        var code: String? = null
        AuthManager.getInstance().getJoinTeamImage(metadata) { code = it.headers?.entries?.firstOrNull { h -> h.key.equals("X-Join-Code", true) }?.value ?: "" }
        TestApp.waitFor("invite code") { code != null }
        var joined: Boolean? = null
        AuthManager.getInstance().fetchJoinTeamSettings(code!!) { joined = it.success() }
        TestApp.waitFor("join") { joined != null }
        var finished = false
        AuthManager.getInstance().completeJoinTeamAuthentication { finished = true }
        TestApp.waitFor("join completed") { finished && AuthManager.getInstance().currentUser != null }
    }
}

class SellPreferencesListener {
    var count = 0
    @Subscribe fun onChanged(event: SellPreferencesChangedEvent) { count++ }
}
