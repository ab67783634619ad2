/*
 * Declares a join-team launch hook whose default implementation does nothing.
 */
package com.ixrovio.library.providers.jointeam

import androidx.core.app.ComponentActivity

interface JoinTeamFlow {
    fun launch(currentActivity: ComponentActivity, email: String?, signIn: Boolean = false) {}
}
