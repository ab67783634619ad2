package com.stripe.core.scheduling

import android.util.Log

import java.io.IOException

import kotlinx.coroutines.delay

class IoExecutor {

    enum class RetryScheme {
        CONSTANT,
        LINEAR,
        EXPONENTIAL
    }

    companion object {
        val TAG = "IoExecutor"

        fun calculateNextRetryDelay(
            retryScheme: RetryScheme,
            maxDelay: Long,
            currentDelay: Long,
            backoffFactor: Long
        ): Long {
            return when (retryScheme) {
                RetryScheme.CONSTANT -> {
                    currentDelay
                }
                RetryScheme.LINEAR -> {
                    (currentDelay + backoffFactor).coerceAtMost(maxDelay)
                }
                RetryScheme.EXPONENTIAL -> {
                    (currentDelay * backoffFactor).coerceAtMost(maxDelay)
                }
            }
        }

        /**
         * Repeats a block until the block executes successfully or [attempts] is reached, waiting
         * between each attempt's failure and the next attempt, starting with [initialDelay]
         * milliseconds.
         *
         * The optional [transform] parameter can be provided to transform the value returned by
         * [block] before it is returned to the caller. It is primarily useful for validating the
         * block's output; returning null or throwing initiates another retry.
         *
         * @param retryScheme Retry scheme to follow indicates whether the delay should increase by
         * a constant factor or by exponential multiple.
         * @param attempts The number of times to execute the block before giving up.
         * @param initialDelay The number of milliseconds to wait for the first retry.
         * @param maxDelay The maximum number of milliseconds at which delay can reach.
         * @param backoffFactor The backoff multiplicative factor.
         * @param transform An optional block to transform the value returned by [block] and
         * possibly validate it by returning null or throwing.
         * @param block The block to execute.
         *
         * @throws Exception The exception that the last attempt of the block threw once all
         * retries were used.
         */
        @Throws(Exception::class)
        suspend fun <T : Any> tryWithBackoff(
            scheme: RetryScheme = RetryScheme.CONSTANT,
            attempts: Int = 10,
            initialDelay: Long = 250,
            maxDelay: Long = Long.MAX_VALUE,
            backoffFactor: Long = when (scheme) {
                RetryScheme.CONSTANT -> 0
                RetryScheme.LINEAR -> 250
                RetryScheme.EXPONENTIAL -> 2
            },
            transform: (T) -> T? = { it },
            block: () -> T
        ): T {
            var currentDelay = initialDelay
            repeat(attempts - 1) {
                try {
                    val blockResult = block()
                    return transform(blockResult) ?: throw IOException("Result validation failed")
                } catch (e: Exception) {
                    Log.w(TAG, e)
                }
                delay(currentDelay)
                currentDelay = calculateNextRetryDelay(scheme, maxDelay, currentDelay, backoffFactor)
            }
            return transform(block()) ?: throw IOException("Result validation failed")
        }
    }
}
