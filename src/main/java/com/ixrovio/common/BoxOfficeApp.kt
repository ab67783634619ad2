/*
 * Sets up the whole app at process start. A shared rekotlin store is built once in the companion
 * and reset in onCreate. onCreate also initializes singletons and tells the library which
 * activities and factories to use. It hooks AuthManager's join-team closure into the store and
 * starts the scanner receiver and the Stripe Terminal delegate. The class also acts as the React
 * Native host, which loads the "index" module without developer support.
 */
package com.ixrovio.common

import android.app.Application
import android.util.Log

import androidx.work.Configuration

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.stripe.stripeterminal.TerminalApplicationDelegate
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.team.BoxOfficeJoinTeamFlow
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.actionLoggingMiddleware
import com.ixrovio.common.store.bookingMiddleware
import com.ixrovio.common.store.boxOfficeReducer
import com.ixrovio.common.store.createMiddleware
import com.ixrovio.common.store.filtersMiddleware
import com.ixrovio.common.store.guestsMiddleware
import com.ixrovio.library.activities.AuthenticateActivity
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.providers.ViewContainerProvider
import com.ixrovio.library.providers.jointeam.JoinTeamFlowProvider
import com.ixrovio.library.views.BasicViewContainer
import com.ixrovio.managers.JanamScanManager

import org.rekotlin.Store

class BoxOfficeApp : Application(), Configuration.Provider, ReactApplication {
    companion object {
        // The Redux store used to maintain global state for the application.
        var store = Store(
            ::boxOfficeReducer,
            BoxOffice(),
            listOf(
                createMiddleware(::actionLoggingMiddleware),
                createMiddleware(::bookingMiddleware),
                createMiddleware(::guestsMiddleware),
                createMiddleware(::filtersMiddleware)
            )
        )
    }

    /**
     * Raises WorkManager's logging to DEBUG level.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(Log.DEBUG)
            .build()

    override fun onCreate() {
        super.onCreate()

        // Singletons are initialized before any manager instance is used below.
        SingletonHelper.initializeSingletons(this)
        IntentHelper.AUTH_ACTIVITY_CLASS = AuthenticateActivity::class.java
        IntentHelper.ROOT_ACTIVITY_CLASS = BoxOfficeMainActivity::class.java
        IntentHelper.SIGN_UP_ACTIVITY_CLASS = AuthenticateActivity::class.java

        // When AuthManager runs this closure, Filters.ConfigureJoinTeam is dispatched into the
        // shared store.
        AuthManager.getInstance().configureJoinTeamClosure = {
            store.dispatch(Filters.ConfigureJoinTeam())
        }

        ViewContainerProvider.setViewContainerFactory {
            BasicViewContainer()
        }

        // Each join-team flow the provider creates is a BoxOfficeJoinTeamFlow, so joining a team
        // opens ChangeTeammateActivity.
        JoinTeamFlowProvider.setJoinTeamFlowProviderFactory {
            BoxOfficeJoinTeamFlow()
        }

        // Reset the store state.
        store.dispatch(BoxOffice.Reset())
        JanamScanManager.getInstance().registerReceiver(this)

        // Stripe Terminal's delegate receives both onCreate and onTrimMemory from the application.
        TerminalApplicationDelegate.onCreate(this);
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        TerminalApplicationDelegate.onTrimMemory(this, level)
    }

    //
    // MARK: ReactApplication implementation
    //

    private val _reactPackage = PackageList(this)

    /**
     * The host returns the packages gathered by PackageList and names "index" as the main
     * JavaScript module.
     */
    private val _reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
        override fun getUseDeveloperSupport(): Boolean = false
        override fun getPackages(): List<ReactPackage> = _reactPackage.packages
        override fun getJSMainModuleName(): String = "index"
    }

    override fun getReactNativeHost(): ReactNativeHost = _reactNativeHost
}
