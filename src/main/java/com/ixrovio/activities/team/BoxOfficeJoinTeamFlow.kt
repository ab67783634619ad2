/*
 * Opens the join-team screen. The team name is put in a string map under the key team_name and
 * passed to IntentHelper, which opens ChangeTeammateActivity.
 */
package com.ixrovio.activities.team

import androidx.core.app.ComponentActivity

import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.providers.jointeam.JoinTeamFlow

class BoxOfficeJoinTeamFlow: JoinTeamFlow {
    override fun launch(currentActivity: ComponentActivity, teamName: String?, districtedChallenge: Boolean) {
        val data = HashMap<String, String>()
        // A null team name is stored as an empty string, so the key is always present.
        data["team_name"] = teamName ?: ""

        IntentHelper.presentActivityWithoutAnimation(
            ChangeTeammateActivity::class.java,
            data
        )
    }
}
