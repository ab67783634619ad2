package com.ixrovio.managers.stripe

import com.ixrovio.library.common.runOnMainThread
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class StripeOperationQueue {

    var operations = mutableListOf<StripeOperation>()
    private var _queueExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    fun add(operation: StripeOperation) {
        operations.add(operation)
        _queueExecutor.submit {
            runOnMainThread { operation.run() }
            operation.waitForCompletion()
            operations.remove(operation)
        }
    }

    fun clearQueue() {
        for (operation in operations.toList()) {
            operation.cancel()
        }
        _queueExecutor.shutdown()
        _queueExecutor.awaitTermination(60, TimeUnit.SECONDS)
        _queueExecutor = Executors.newSingleThreadExecutor()
    }
}
