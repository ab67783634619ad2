/*
 * Callback that ignores the response and resets all app data except authentication.
 */
package com.ixrovio.activities

import com.ixrovio.common.GeneralDataHelper
import com.ixrovio.library.clients.UniverseResponse

internal object BoxOfficeMainActivityLogoutClosure : (UniverseResponse) -> Unit {
    override fun invoke(response: UniverseResponse) {
        GeneralDataHelper.resetAllAppDataExceptAuth()
    }
}
