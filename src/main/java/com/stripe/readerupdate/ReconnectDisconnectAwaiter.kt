/*
 * Bridges an RxJava disconnect stream into coroutines, suspending a caller until the first
 * disconnect cause arrives.
 */
package com.stripe.readerupdate

import com.stripe.core.hardware.status.DisconnectCause
import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitFirst

/**
 * Suspends until the first [DisconnectCause] is emitted by [disconnectReplayObservable].
 */
internal class ReconnectDisconnectAwaiter(private val disconnectReplayObservable: Observable<DisconnectCause>) {

  /**
   * awaitFirst throws NoSuchElementException if the observable completes without emitting.
   */
  suspend fun awaitDisconnect(): DisconnectCause =
    disconnectReplayObservable.awaitFirst()
}
