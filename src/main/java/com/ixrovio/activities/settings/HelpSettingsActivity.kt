/*
 * Supplies the help screen's two rows: one starts a bug report through BugReportHelper with this
 * activity, the other opens a prefilled feedback email.
 */
package com.ixrovio.activities.settings

import android.content.Intent
import android.net.Uri

import com.ixrovio.common.BugReportHelper
import com.ixrovio.library.R
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.models.SettingsCellData

class HelpSettingsActivity : SettingsActivity() {
    private fun _sendFeedback () {
        // ACTION_SENDTO with a mailto URI targets only apps that handle mail, with the recipient
        // already filled in.
        val emailIntent = Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "support@vendor.example", null))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BoxOffice")
        // Leading blank lines and a separator keep the version footer below the space where the
        // user types.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n" +
                "________________________________\n" + " App Version: 3.3.7")

        // The chooser lets the user pick which mail app sends the message.
        startActivity(Intent.createChooser(emailIntent, "Contact Vendor"))
    }

    override fun loadSettings(): List<SettingsCellData> {
        val data = mutableListOf<SettingsCellData>()
        data.add(SettingsCellData(localized(R.string.report_a_problem_cta),
                {
                    BugReportHelper.sendBugReport(this)
                }
        ))

        data.add(SettingsCellData(localized(R.string.title_send_feedback),
                accessory = SettingsCellData.Accessory.ICON_MAIL,
                onTap = { _ ->
                    _sendFeedback()
                }
        ))

        return data
    }
}
