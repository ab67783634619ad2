package com.ixrovio.managers

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.TextView
import com.facebook.react.ReactRootView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReactManagerTest {
    @Test
    fun dashboardRootViewShowsItsModuleAndPropertiesButNotTheToken() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = ReactManager.getInstance().createInstanceManager(app, activity)
        val root = ReactRootView(activity)

        root.startReactApplication(manager, "shared", null)
        root.setAppProperties(Bundle().apply {
            putString("access_token", "secret")
            putString("transaction_currency", "CAD")
        })
        manager.onHostResume(activity)

        assertEquals("shared\ntransaction_currency: CAD", (root.getChildAt(0) as TextView).text.toString())
    }
}
