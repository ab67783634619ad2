/*
 * Yields a fixed message saying the Invite Teammates filters changed.
 */
package com.ixrovio.activities.settings

internal object SettingsInviteTeammatesActivityNewStateClosure : () -> String {
	override fun invoke(): String {
		return "Invite Teammates filters changed."
	}
}
