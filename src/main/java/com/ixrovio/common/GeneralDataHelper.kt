/*
 * Offers three reset levels, each calling the narrower one first: app data without auth, then auth
 * as well, then every singleton.
 */
package com.ixrovio.common

import com.ixrovio.common.data.boxOfficeSqlite.EventSQLiteManager
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.clearCookies
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.services.SyncController

class GeneralDataHelper {

    companion object {

        fun resetAllAppDataExceptAuth() {
            EventSQLiteManager.getInstance().resetAllData()
            PrefsHelper.clearDataExceptAuth()
            clearCookies()
            SyncController.reset()

            // The store is reset only after the database, preferences, cookies and sync state are
            // cleared.
            BoxOfficeApp.store.dispatch(BoxOffice.Reset())
        }

        fun resetAllAppDataIncludingAuth() {
            resetAllAppDataExceptAuth()
            // Auth is cleared after the data reset.
            PrefsHelper.resetAuth()
        }

        fun resetEverything() {
            resetAllAppDataIncludingAuth()

            // Singletons are reset last, after every data and auth reset.
            SingletonHelper.resetAllSingletons()
        }
    }
}
