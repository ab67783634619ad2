// Stand-in for the card-reader SDK's RxJavaHelper (com.stripe.core.hardware.reactive): run a block on
// a scheduler and wait for the first item an observable emits after it.
package com.stripe.core.hardware.reactive

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import kotlinx.coroutines.rx2.await

object RxJavaHelper {
    suspend fun <T : Any> awaitFirstWithBlock(observable: Observable<T>, scheduler: Scheduler, block: () -> Unit): T {
        val first = observable.firstOrError().cache()
        val subscription = first.subscribe({}, {})
        Completable.fromAction(block).subscribeOn(scheduler).await()
        return try {
            first.await()
        } finally {
            subscription.dispose()
        }
    }
}
