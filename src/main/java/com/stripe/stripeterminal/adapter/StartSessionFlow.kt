/*
 * Turns reader session startup into a producer that emits once when the session initializes and is
 * cancelled when a session exception arrives; both subscriptions are disposed on close.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.Reader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

internal suspend fun ProducerScope<Unit>.startSessionFlow(adapter: BbposAdapter, reader: Reader) {
  val sessionInitialized = adapter.readerStatusListener.sessionInitializedObservable.subscribe {
    // A single Unit signal, after which close ends the flow normally.
    trySendBlocking(Unit)
    close()
  }
  val sessionException = adapter.readerStatusListener.sessionExceptionObservable.subscribe {
    cancel(CancellationException(it.message, it))
  }

  adapter.connectionManager.startSession(reader)
  adapter.update()

  awaitClose {
    sessionInitialized.dispose()
    sessionException.dispose()
  }
}
