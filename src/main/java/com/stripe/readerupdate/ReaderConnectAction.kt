/*
 * Wraps a single reader connect request as a no-argument function, so code such as ReconnectWaiter
 * can run it later on a scheduler.
 */
package com.stripe.readerupdate

import com.stripe.core.hardware.Reader

/**
 * Connects [reader] through the applicator's reader connection controller.
 *
 * @param applicator the [BbposApplicator]
 * @param reader the reader to connect
 */
internal class ReaderConnectAction(
  private val applicator: BbposApplicator,
  private val reader: Reader
) : () -> Unit {
  override fun invoke() {
    applicator.readerConnectionController.connect(reader)
  }
}
