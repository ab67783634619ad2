/*
 * Supplies the legal screen's two rows, terms and privacy, each shown with an arrow and opening
 * UrlWebViewActivity with a fixed page address passed as requestId.
 */
package com.ixrovio.activities.settings

import com.ixrovio.library.R
import com.ixrovio.library.activities.UrlWebViewActivity
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.models.SettingsCellData

class LegalSettingsActivity : SettingsActivity() {
    /**
     * Builds a fresh list on each call, terms first and privacy second; each tap calls the
     * matching private helper.
     */
    override fun loadSettings(): List<SettingsCellData> {
        val data = mutableListOf<SettingsCellData>()
        data.add(SettingsCellData(localized(R.string.settings_terms_policy),
                accessory = SettingsCellData.Accessory.ARROW,
                onTap = {
                    _navigateToTerms()
                }
        ))

        data.add(SettingsCellData(localized(R.string.settings_privacy_policy),
                accessory = SettingsCellData.Accessory.ARROW,
                onTap = {
                    _navigateToPrivacy()
                }
        ))

        return data
    }

    private fun _navigateToPrivacy () {
        IntentHelper.navigateToActivity(this, UrlWebViewActivity::class.java, true, requestId = "https://www.vendor.example/privacy")
    }

    /**
     * Same call as the privacy helper except for the address handed over as requestId.
     */
    private fun _navigateToTerms () {
        IntentHelper.navigateToActivity(this, UrlWebViewActivity::class.java, true, requestId = "https://www.vendor.example/terms")
    }
}
