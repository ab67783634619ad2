/*
 * Handles the result of a join-team QR image request for SettingsInviteTeammatesActivity, and
 * switches to the main thread before touching views. On success it shows the image. When an
 * expires header is present, it also schedules a refresh and shows the expiry. On failure it shows
 * either the offline state or an error image and message.
 */
package com.ixrovio.activities.settings

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.common.http.ImageResponse
import com.ixrovio.library.common.runOnMainThread
import app.res.ResourceIds

internal class SettingsInviteTeammatesActivity_refreshJoinTeamTokenClosure1x1(
		private val activity: SettingsInviteTeammatesActivity
) : (ImageResponse) -> Unit {

	override fun invoke(response: ImageResponse) {
		runOnMainThread {
			// If the activity has been destroyed or is finishing - just stop here.
			if (activity.isDestroyed || activity.isFinishing) {
				return@runOnMainThread
			}

			// Stop spinning.
			activity._showQrBusy(false)

			if (response.success()) {
				activity.findViewById<ImageView>(ResourceIds.join_team_qr_image).setImageBitmap(response.image)
			}

			if (response.success()) {
				if (!response.headers.containsKey("expires")) {
					return@runOnMainThread
				}
				// The header value is parsed with DateHelper.fromHeaderFormat, and its epoch
				// milliseconds go to _startRefreshTimer. Without the header, no timer is started.
				val expires = response.headers["expires"] ?: return@runOnMainThread
				val date = DateHelper.fromHeaderFormat(expires)
				activity._startRefreshTimer(date.time)
				// Update display.
				activity._updateExpiration(expires)
			} else {
				// A status code of 0 is treated as having no connection.
				if (response.statusCode == 0) {
					activity._showOffline()
				} else {
					// Show the download error.
					activity.findViewById<ImageView>(ResourceIds.join_team_qr_image).setImageDrawable(
							ContextCompat.getDrawable(
									activity,
									R.drawable.delayed_ticket
							)
					)
					activity.findViewById<TextView>(ResourceIds.join_team_status_text).setText(R.string.error_downloading_data)
				}
			}
		}
	}
}
