/*
 * Declares the ROM version, type and asset name that a device exposes.
 */
package com.stripe.core.device

interface HasRomVersion {
  val romVersion: String

  val romType: String

  val romAssetName: String
}
