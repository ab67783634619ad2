// Stand-in for the card-reader SDK's com.stripe.stripeterminal.TerminalApplicationDelegate (not served by
// any registry), with the members the app calls: it takes note of the Application the SDK runs in.
package com.stripe.stripeterminal

import android.app.Application

object TerminalApplicationDelegate {
    private var application: Application? = null

    @JvmStatic
    fun onCreate(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun onTrimMemory(application: Application, level: Int) {
        this.application = application
    }
}
