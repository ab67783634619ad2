package com.facebook.react

import android.app.Application
import com.facebook.react.shell.MainReactPackage

/**
 * The React Native packages of the app (React Native's build generates this class per app): the main
 * package only, as the app links no native module of its own.
 */
class PackageList(private val application: Application) {
    val packages: List<ReactPackage>
        get() = listOf(MainReactPackage())
}
