// Stand-in for the card-reader SDK's coroutine scheduler: runs the job every interval on the
// given dispatcher, within the given scope.
package com.stripe.core.batchdispatcher.schedulers

import com.stripe.core.batchdispatcher.Scheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CoroutineScheduler(
    private val intervalMillis: Long,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
) : Scheduler {
    override fun schedule(job: suspend () -> Unit) {
        scope.launch(dispatcher) {
            while (isActive) {
                delay(intervalMillis)
                job()
            }
        }
    }
}
