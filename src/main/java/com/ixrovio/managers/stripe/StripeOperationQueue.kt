/*
 * Runs StripeOperations one at a time on a single worker thread. Each task starts its operation on
 * the main thread, waits for run to return and then for completion, and finally removes the
 * operation so that the next task can begin.
 */
package com.ixrovio.managers.stripe

import com.ixrovio.library.common.runOnMainThread
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class StripeOperationQueue {

    var operations: MutableList<StripeOperation> = CopyOnWriteArrayList()
    private var _queueExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    fun add(operation: StripeOperation) {
        operations.add(operation)
        _queueExecutor.submit {
            val started = CountDownLatch(1)
            runOnMainThread {
                try {
                    operation.run()
                } finally {
                    started.countDown()
                }
            }
            // Stops waiting once clearQueue shuts the queue down, as the main thread then waits for it.
            while (!started.await(300, TimeUnit.MILLISECONDS) && !_queueExecutor.isShutdown) continue
            operation.waitForCompletion()
            operations.remove(operation)
        }
    }

    fun clearQueue() {
        // The loop iterates over a copy because tasks remove operations as they finish, and each
        // cancel leads to finishWork, which releases that operation's waiting task.
        for (operation in operations.toList()) {
            operation.cancel()
        }
        _queueExecutor.shutdown()
        _queueExecutor.awaitTermination(60, TimeUnit.SECONDS)
        // A new executor lets add accept work again after the old one has been shut down.
        _queueExecutor = Executors.newSingleThreadExecutor()
    }
}
