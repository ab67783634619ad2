/*
 * Wraps suspend calls and flows with a health timer from HealthLogger. Each method starts a
 * PendingTimer, runs the supplied work, then ends the timer with an Outcome and tags. The timer
 * starts when the method is called, before any flow is collected, so flow timings include any wait
 * before collection. The plain variants take the outcome and tags from the result. The
 * WithException variants record Ok on success and GenericError when an error is thrown, then
 * rethrow it.
 */
package com.stripe.core.logging

import com.squareup.wire.Message
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Timer
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ExecutionTimeLogger<D : Message<D, DB>, DB : Message.Builder<D, DB>, S : Message<S, SB>, SB : Message.Builder<S, SB>>(
    private val logger: HealthLogger<D, DB, S, SB>
) {

    fun <R> reportFlowExecution(
        runnable: () -> Flow<R>,
        shouldTimerEnd: (R) -> Boolean,
        getOutcomeAndTags: (R) -> Pair<Outcome, Map<String, String>>,
        eventSetter: SB.(timer: Timer) -> Unit
    ): Flow<R> {
        val timer: PendingTimer = logger.startTimer(
            eventSetter = eventSetter
        )

        // endTimer runs for every emitted element that passes shouldTimerEnd; if no element
        // passes, the timer is never ended.
        return runnable().onEach {
            if (shouldTimerEnd(it)) {
                val (outcome, tags) = getOutcomeAndTags(it)
                logger.endTimer(timer, outcome, tags)
            }
        }
    }

    suspend fun <R> reportExecution(
        eventSetter: SB.(timer: Timer) -> Unit,
        runnable: suspend () -> R,
        outcomeAndTags: (R) -> Pair<Outcome, Map<String, String>>
    ): R = coroutineScope {
        val timer: PendingTimer = logger.startTimer(
            eventSetter = eventSetter
        )

        // If runnable throws, endTimer is skipped and the exception propagates out of
        // coroutineScope.
        async { runnable() }.await()
            .also {
                val (outcome, tags) = outcomeAndTags(it)
                logger.endTimer(timer, outcome, tags)
            }
    }

    suspend fun <R> reportExecutionWithException(
        tags: Map<String, String> = emptyMap(),
        eventSetter: SB.(timer: Timer) -> Unit,
        runnable: suspend () -> R
    ): R = coroutineScope {
        val timer: PendingTimer = logger.startTimer(
            tags = tags,
            eventSetter = eventSetter
        )

        // runCatching also catches CancellationException, so a cancelled runnable is recorded as
        // GenericError before being rethrown.
        runCatching {
            async { runnable() }.await()
                .also {
                    logger.endTimer(timer, Outcome.Ok)
                }
        }
            .onFailure {
                logger.endTimer(timer, Outcome.GenericError)
                throw it
            }
            .getOrThrow()
    }

    suspend fun <R> reportFlowExecutionWithException(
        tags: Map<String, String> = emptyMap(),
        eventSetter: SB.(timer: Timer) -> Unit,
        runnable: suspend () -> Flow<R>
    ): Flow<R> = coroutineScope {
        val timer: PendingTimer = logger.startTimer(
            tags = tags,
            eventSetter = eventSetter
        )

        // onCompletion gets a null cause only on normal completion; an upstream error or a
        // cancellation records GenericError, and rethrowing passes the failure on to the
        // collector.
        runnable().onCompletion {
            if (it == null) {
                logger.endTimer(timer, Outcome.Ok)
            } else {
                logger.endTimer(timer, Outcome.GenericError)
                throw(it)
            }
        }
    }
}
