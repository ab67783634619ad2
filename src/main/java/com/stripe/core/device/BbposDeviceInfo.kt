/*
 * Lists the version strings, key profile identifiers and raw key-value data that a reader reports
 * about itself.
 */
package com.stripe.core.device

interface BbposDeviceInfo {
  val bootloaderVersion: String
  val firmwareVersion: String
  val pinKeysetId: String
  val emvKeyProfileId: String
  val pinKeyProfileId: String
  val trackKeyProfileId: String
  val macKeyProfileId: String
  val configVersion: String
  val rawReaderData: Map<String, String>
}
