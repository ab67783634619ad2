/*
 * Callable that, when invoked, forwards a reader disconnect to the legacy adapter's reader status
 * listener.
 */
package com.stripe.stripeterminal.adapter

/**
 * Reports a reader disconnect to the adapter's reader status listener.
 */
internal class ManualBondingDisconnectAction(
  private val legacy: BbposBluetoothAdapterLegacy
) : () -> Unit {
  override fun invoke() {
    legacy.readerStatusListener.handleReaderDisconnect()
  }
}
