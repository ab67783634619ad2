/*
 * Holds the current activity and the application context for shared use; initialize must run
 * before appContext is read, because its getter throws while the context is null.
 */
package com.ixrovio.library.managers

import android.app.Activity
import android.content.Context
import com.ixrovio.library.common.Singleton

class ContextManager private constructor() {
  /*
  Public Properties & Methods
  */
  var currentActivity: Activity? = null

  val appContext: Context
    get() = _appContext!!

  fun initialize(appContext: Context) {
    _appContext = appContext
  }

  /*
  Private Properties & Methods
  */
  private var _appContext: Context? = null

  /*
  Companion Object
  */
  companion object : Singleton<ContextManager>({ContextManager()})
}
