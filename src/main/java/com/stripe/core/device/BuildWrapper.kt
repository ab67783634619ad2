/*
 * Exposes Android build properties through getters that read the platform values on every access
 * and pick the API that matches the SDK level.
 */
package com.stripe.core.device

import android.annotation.SuppressLint
import android.os.Build

class BuildWrapper {
  val baseOs: String
    get() = if (sdkInt < Build.VERSION_CODES.M) {
      // BASE_OS was added in Android 6.0
      ""
    } else {
      Build.VERSION.BASE_OS
    }

  /**
   * Build.getSerial needs the phone-state permission at runtime; these annotations only silence
   * the lint checks.
   */
  @get:SuppressLint("MissingPermission", "HardwareIds")
  val serial: String
    get() = if (sdkInt < Build.VERSION_CODES.O) {
      @Suppress("DEPRECATION")
      Build.SERIAL
    } else {
      Build.getSerial()
    }

  val hardware: String
    get() = Build.HARDWARE

  val manufacturer: String
    get() = Build.MANUFACTURER

  val osType: String
    get() = Build.TYPE

  val sdkInt: Int
    get() = Build.VERSION.SDK_INT
}
