package com.ixrovio.common

import android.app.Application
import com.ixrovio.common.data.boxOfficeSqlite.EventSQLiteManager
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.managers.LocManager
import com.ixrovio.library.managers.MockManager
import com.ixrovio.library.managers.ModelManager
import com.ixrovio.library.managers.NetworkManager
import com.ixrovio.managers.BoxOfficeMockManager

class SingletonHelper {

    companion object {

        /**
         * Sets up the shared managers from the Application, starting with PrefsHelper and then the
         * context, network, analytics, auth and location managers. Network and auth take no part
         * in the reset below.
         */
        fun initializeSingletons(application: Application) {

            PrefsHelper.initialize(application)

            ContextManager.instance.initialize(application.applicationContext)

            NetworkManager.instance.initialize(application.applicationContext)

            AnalyticsManager.instance.initialize(application)

            AuthManager.instance.initialize()

            LocManager.instance.initialize(application.applicationContext)
        }

        /**
         * Drops the held instances of each listed manager, client and database manager. The list
         * is wider than the initialized set: it adds AppManager, ModelManager, EventSQLiteManager,
         * UniverseClient and both mock managers. It leaves out NetworkManager and PrefsHelper.
         */
        fun resetAllSingletons() {

            ContextManager.resetInstance()

            AnalyticsManager.resetInstance()

            AppManager.resetInstance()

            AuthManager.resetInstance()

            ModelManager.resetInstance()

            EventSQLiteManager.resetInstance()

            UniverseClient.resetInstance()

            BoxOfficeMockManager.resetInstance()

            MockManager.resetInstance()

            LocManager.resetInstance()
        }
    }
}
