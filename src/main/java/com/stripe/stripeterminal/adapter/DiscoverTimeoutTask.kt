/*
 * Timer task that reports a Bluetooth scan-timeout failure through the legacy adapter when its
 * discover operation is still pending.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.external.models.TerminalException
import java.util.TimerTask

/**
 * Timeout checker for discovers
 */
internal class DiscoverTimeoutTask(
  private val operation: BbposBluetoothAdapterLegacy.DiscoverBluetoothReadersOperation,
  private val legacy: BbposBluetoothAdapterLegacy
) : TimerTask() {
  override fun run() {
    // A completed future means discovery already ended, so no timeout is reported.
    if (!operation.future.isDone) {
      legacy.onFailure(
        TerminalException(
          TerminalException.TerminalErrorCode.BLUETOOTH_SCAN_TIMED_OUT,
          "Bluetooth scan timed out"
        )
      )
    }
  }
}
