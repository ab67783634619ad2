/*
 * Yields a fixed message saying all settings views were removed.
 */
package com.ixrovio.activities.settings

internal object SettingsInviteTeammatesActivity_configureRoleSettingsClosure : () -> String {
	override fun invoke(): String {
		return "Removed all settings views"
	}
}
