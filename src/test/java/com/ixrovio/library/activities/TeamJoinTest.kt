/*
 * Joins a team with a code passed to TestApp.joinTeamByCamera, against a local organiser API
 * server. Each test starts its own server and stops it in a finally block, so a failed assertion
 * still stops it. An unknown code must end in the invalid-team dialog without signing in. A known
 * code opens ChangeTeammateActivity with the team name, and naming the teammate signs the device
 * in and records the join in PrefsHelper.
 */
package com.ixrovio.library.activities

import com.ixrovio.TestApp
import com.ixrovio.activities.team.ChangeTeammateActivity
import com.ixrovio.common.SettingsHelper
import com.ixrovio.library.R
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.managers.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import com.afollestad.materialdialogs.MaterialDialog

@RunWith(RobolectricTestRunner::class)
class TeamJoinTest {
    @Test
    fun unknownCodeShowsTheInvalidTeamDialog() {
        val server = TestApp.startServer()
        try {
            TestApp.joinTeamByCamera("TEAM-NONE-0000")
            // The wait compares the title with the resource string, so it ends only on this error
            // dialog and not on any other MaterialDialog.
            TestApp.waitFor("error dialog") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == RuntimeEnvironment.getApplication().getString(R.string.join_team_invalid_error_title) }
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.join_team_invalid_content),
                (ShadowDialog.getLatestDialog() as MaterialDialog).contentView?.text.toString())
            assertNotEquals(AuthState.SIGNED_IN, AuthManager.getInstance().authState)
        } finally {
            TestApp.stopServer(server)
        }
    }

    @Test
    fun joinTeamByScannedCodeThenTeammateName() {
        val server = TestApp.startServer()
        try {
            TestApp.joinTeamByCamera("TEAM-DOOR-0001")
            // waitForStarted hands back the intent that started the screen, and its team_name
            // extra comes from the joined team.
            val intent = TestApp.waitForStarted(ChangeTeammateActivity::class.java)
            assertEquals("Door team", intent.getStringExtra("team_name"))

            // The sign-in finishes after the naming step, so the current user is awaited before
            // the sign-in state and preferences are asserted.
            TestApp.nameTeammate(intent)
            TestApp.waitFor("current user") { AuthManager.getInstance().currentUser != null }

            assertEquals(AuthState.SIGNED_IN, AuthManager.getInstance().authState)
            assertTrue(PrefsHelper.didSignInWithJoinTeam)
            assertEquals("Dora Gate", PrefsHelper.deviceName)
            assertEquals("Door team", PrefsHelper.joinTeamConfiguration?.teamName)
            // A device signed in through a team join is expected not to show the dashboard.
            assertFalse(SettingsHelper.shouldShowDashboard())
        } finally {
            TestApp.stopServer(server)
        }
    }
}
