// Stand-ins for the card-reader SDK's batch dispatcher (com.stripe.core.batchdispatcher): items are
// collected (kept in a file), and a scheduler periodically hands the oldest batch to a dispatcher;
// a batch is dropped once dispatched, kept for the next run when the dispatcher asks to retry.
package com.stripe.core.batchdispatcher

/** Keeps items until they are dispatched. */
interface Collector<T> {
    fun collect(item: T)
    fun peek(): List<T>
    fun remove(count: Int)
}

/** Sends a batch on. */
interface Dispatcher<T> {
    suspend fun dispatch(batch: List<T>): Result

    sealed class Result {
        object Success : Result()
        object Retry : Result()
        object Failure : Result()
    }
}

/** Runs the dispatch job now and then. */
interface Scheduler {
    fun schedule(job: suspend () -> Unit)
}

class BatchDispatcher<T>(
    private val collector: Collector<T>,
    private val dispatcher: Dispatcher<T>,
    private val scheduler: Scheduler,
) {
    init {
        scheduler.schedule { dispatchPending() }
    }

    fun enqueue(item: T) = collector.collect(item)

    /** Dispatches the oldest batch; it is removed unless the dispatcher asks to retry. */
    suspend fun dispatchPending() {
        val batch = collector.peek()
        if (batch.isEmpty()) return
        when (dispatcher.dispatch(batch)) {
            Dispatcher.Result.Retry -> Unit
            Dispatcher.Result.Success, Dispatcher.Result.Failure -> collector.remove(batch.size)
        }
    }
}
