package com.ixrovio.activities.settings

import com.ixrovio.library.common.TeamConfiguration

/**
 * Builds a message that names the scan mode of the given TeamConfiguration, using the mode's
 * localized string.
 */
internal class SettingsInviteTeammatesActivity_updateSettingsFromPrefsClosure(
		private val hostJoinTeamConfiguration: TeamConfiguration
) : () -> String {
	override fun invoke(): String {
		return "Set scan mode: " + hostJoinTeamConfiguration.scanMode.localizedString
	}
}
