/*
 * Suspends until the update observable completes and discards progress values, so an error in the
 * stream is rethrown to the caller as the update's outcome.
 */
package com.stripe.readerupdate

import io.reactivex.observables.ConnectableObservable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.rx2.asFlow

/**
 * Collects the update result from the update observable.
 */
internal class UpdateResultCollector(
    private val updateObservable: ConnectableObservable<Float>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        updateObservable.asFlow().collect()
    }
}
