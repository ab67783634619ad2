/*
 * Runs one install step and streams its progress as floats to a flow collector. The combined
 * update stream and the disconnect stream are replayed and connected before the install block
 * runs, so early events are kept. If collection is cancelled, it cancels the applicator and waits,
 * uncancellably, for the update to end. It may then wait for a reconnect, and it reports the
 * update failure ahead of any reconnect failure.
 */
package com.stripe.readerupdate

import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.updates.ReaderUpdateException
import io.reactivex.Observable
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Represents the main installation flow results, emitting progress events and handling updates.
 */
internal class BbposApplicatorAwaitInstallClosure(
    private val updateFinishedObservable: Observable<Unit>,
    private val applicator: BbposApplicator,
    private val installBlock: () -> Unit,
    private val reader: Reader,
    private val needsReconnect: Boolean,
) : suspend (FlowCollector<Float>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Float>) {
        val updateObservable = BbposApplicator
            .makeUpdateObservable(
                updateFinishedObservable,
                applicator.updateListener.readerUpdateProgressObservable,
                applicator.updateListener.readerUpdateExceptionObservable,
                applicator.statusListener.readerExceptionObservable,
            )
            .replay(applicator.scheduler)

        // Connecting before installBlock starts buffering, so the later asFlow subscription still
        // sees any progress or error raised in between.
        val updateDisposable = updateObservable.connect()

        val disconnectReplayObservable = applicator.statusListener.readerDisconnectObservable
            .replay(applicator.scheduler)

        val disconnectDisposable = disconnectReplayObservable.connect()

        try {
            installBlock()
        } catch (e: Throwable) {
            // If the install call throws, both replay connections are dropped and the original
            // error propagates unchanged.
            updateDisposable.dispose()
            disconnectDisposable.dispose()
            throw e
        }
        BbposApplicator.LOGGER.d("Waiting for installation to complete")

        val updateResult = runCatching {
            collector.emitAll(updateObservable.asFlow())
        }.recoverCatching { throwable ->
            if (throwable !is CancellationException) {
                throw throwable
            }
            BbposApplicator.LOGGER.d("Cancelling installation")
            applicator.cancel()

            // Let the reader finish the running update before giving up
            runCatching {
                // NonCancellable lets this drain suspend even though the calling coroutine is
                // already cancelled.
                withContext(NonCancellable, UpdateResultCollector(updateObservable))
            }.recoverCatching { e ->
                BbposApplicator.LOGGER.w(e, "Installation cancelled with exception")
                if (e is ReaderUpdateException) {
                    // A ReaderUpdateException while draining is reported as the original
                    // cancellation, and other errors replace it.
                    throw throwable
                }
                throw e
            }.getOrThrow()
        }
        updateDisposable.dispose()

        // Serial readers always reconnect, others only after a failed update
        val reconnectResult = runCatching {
            if (reader is Reader.SerialReader || updateResult.isFailure) {
                withContext(
                    NonCancellable,
                    ReconnectAfterInstall(
                        needsReconnect,
                        applicator,
                        disconnectReplayObservable,
                        reader,
                    ),
                )
            }
        }
        disconnectDisposable.dispose()

        // The update failure wins, so a reconnect failure surfaces only after a successful update.
        updateResult.getOrThrow()
        reconnectResult.getOrThrow()
    }
}
