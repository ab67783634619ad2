/*
 * Holds one parsed scan entry and makes it Parcelable: the ssid writes its own fields, then the
 * security and signal strength enums go in as their names, and CREATOR must read them back in that
 * same order.
 */
package com.stripe.core.connectivity

import android.os.Parcel
import android.os.Parcelable

/**
 * The parsed available Wifi from the [ScanResult].
 */
data class WifiScanResult(
  val ssid: WifiSSID,
  val security: WifiSecurity,
  val signalStrength: SignalStrength,
) : Parcelable {

  override fun describeContents(): Int = 0
  override fun writeToParcel(out: Parcel, flags: Int) {
    ssid.writeToParcel(out, flags)
    out.writeString(security.name)
    out.writeString(signalStrength.name)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<WifiScanResult> {
      override fun createFromParcel(parcel: Parcel): WifiScanResult {
        // A null or unknown name throws here, through the non-null assertion or valueOf.
        return WifiScanResult(
          WifiSSID.CREATOR.createFromParcel(parcel),
          security = WifiSecurity.valueOf(parcel.readString()!!),
          signalStrength = SignalStrength.valueOf(parcel.readString()!!),
        )
      }

      override fun newArray(size: Int): Array<WifiScanResult?> {
        return arrayOfNulls(size)
      }
    }
  }
}
