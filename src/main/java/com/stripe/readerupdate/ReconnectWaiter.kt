/*
 * Retries connecting a reader until it succeeds. Each attempt runs the connect action on the
 * applicator's scheduler while waiting for whichever comes first, a connect or a disconnect event.
 * A disconnect causes a fixed delay before the next attempt.
 */
package com.stripe.readerupdate

import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.reactive.RxJavaHelper
import io.reactivex.Observable
import kotlinx.coroutines.delay

/**
 * Repeatedly attempts to connect the reader until a connection is observed, retrying after a
 * delay whenever a disconnect is observed first.
 */
internal class ReconnectWaiter(
  private val applicator: BbposApplicator,
  private val connectObservable: Observable<Reader>,
  private val reader: Reader
) {
  /**
   * Has no attempt limit and returns only after a connect event wins a race; cancellation can
   * still end it during delay.
   */
  suspend fun run() {
    // emits true for a connected reader and false for a disconnect
    val combinedObservable = Observable.merge(
      applicator.statusListener.readerDisconnectObservable,
      connectObservable
    )
      .flatMap { Observable.just(it is Reader) }
    var connected: Boolean
    do {
      // run the connect action on the scheduler and wait for the first connect or disconnect
      connected =
        RxJavaHelper.awaitFirstWithBlock(
          combinedObservable,
          applicator.scheduler,
          ReaderConnectAction(applicator, reader)
        )
      if (!connected) {
        // wait before trying again
        delay(BbposApplicator.CONNECT_RETRY_QUANTUM_MILLIS)
      }
    } while (!connected)
  }
}
