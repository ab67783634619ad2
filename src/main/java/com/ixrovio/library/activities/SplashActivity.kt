/*
 * Entry screen that at once forwards to the screen for the app's current state.
 */
package com.ixrovio.library.activities

import android.os.Bundle
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.managers.AppManager

class SplashActivity : UniverseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        IntentHelper.navigateToAppState(this, AppManager.instance.appState, true)
    }
}
