/*
 * Builds a React Native instance manager for a given activity, loading the JavaScript bundle
 * packaged in the app's assets.
 */
package com.ixrovio.managers

import android.app.Activity
import android.app.Application

import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceManager
import com.facebook.react.common.LifecycleState
import com.facebook.soloader.SoLoader
import com.ixrovio.library.common.Singleton

class ReactManager {
  companion object: Singleton<ReactManager>({ReactManager()}) {}

  fun createInstanceManager(application: Application, activity: Activity): ReactInstanceManager {
    // SoLoader is initialized first so native libraries can load when the built runtime starts.
    SoLoader.init(application, false)

    // Developer support is off, so the bundle comes from assets rather than a packager server, and
    // the instance starts in the resumed state.
    return ReactInstanceManager.builder()
      .setApplication(application)
      .setJSMainModulePath("index")
      .setCurrentActivity(activity)
      .setBundleAssetName("index.android.bundle")
      .addPackages(PackageList(application).packages)
      .setUseDeveloperSupport(false)
      .setInitialLifecycleState(LifecycleState.RESUMED)
      .build()
  }
}
