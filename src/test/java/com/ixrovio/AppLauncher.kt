package com.ixrovio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.services.SyncController
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import organiserapi.OrganiserApiServer

/**
 * "Start the app": the organiser-API stand-in on a free port of this machine, then under Robolectric the
 * Application and the launcher activity from the manifest; follows where the launcher routes and prints
 * what the screen shows. With -Dlaunch.email=... -Dlaunch.password=... it signs in and runs a full sync first.
 *   mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * (the name doesn't match surefire's default includes, so plain `mvn test` skips it)
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        val server = TestApp.startServer()
        try {
            val app = RuntimeEnvironment.getApplication()
            println("Organiser-API stand-in at ${server.url()}; application ${app.javaClass.name}")
            val email = System.getProperty("launch.email")
            if (email != null) {
                val error = TestApp.signIn(email, System.getProperty("launch.password") ?: "")
                println("$email: ${error?.let { "sign-in failed: $it" } ?: "signed in"}")
                if (AuthManager.getInstance().authState == AuthState.SIGNED_IN) {
                    TestApp.sync(true)
                    println("Full sync: ${BoxOfficeApp.store.state.syncState.javaClass.simpleName}")
                }
            }
            println("App state: ${AppManager.instance.appState}")

            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity in the manifest")
            var activity: Activity? = null
            while (intent != null) {
                val component = intent.component
                if (component == null) {
                    println("Asked the system for: $intent")
                    break
                }
                val cls = Class.forName(component.className).asSubclass(Activity::class.java)
                println("Started ${cls.name}")
                activity = Robolectric.buildActivity(cls, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(app).nextStartedActivity
            }
            activity?.let { dump(it.window.decorView, "") }
        } finally {
            TestApp.stopServer(server)
        }
    }

    private fun dump(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.let { t ->
            if (t.text.isNullOrEmpty() && t is EditText) t.hint?.let { " [$it]" } ?: "" else t.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        } ?: ""
        println("$indent${v.javaClass.simpleName}$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }

    companion object {
        /** A plain main can't host Robolectric's sandbox by itself; it can hand this class to JUnit. */
        @JvmStatic fun main(args: Array<String>) {
            val r = JUnitCore.runClasses(AppLauncher::class.java)
            r.failures.forEach { println(it.trace) }
            kotlin.system.exitProcess(if (r.wasSuccessful()) 0 else 1)
        }
    }
}
