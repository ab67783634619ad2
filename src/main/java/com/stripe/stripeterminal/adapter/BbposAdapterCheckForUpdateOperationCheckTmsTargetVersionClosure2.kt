/*
 * Turns a reader software update check into a coroutine channel that yields at most one update. It
 * listens for target-version events and reader-exception events, and only then calls
 * checkForUpdates, so both listeners are in place before the reader can reply. The channel stays
 * open until it is closed or the collector cancels. Either way, both subscriptions are disposed.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.Optional
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.makers.ReaderSoftwareUpdateMaker
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

internal class BbposAdapterCheckForUpdateOperationCheckTmsTargetVersionClosure2(
    private val adapter: BbposAdapter,
    private val reader: Reader,
    private val operation: BbposAdapter.CheckForUpdateOperation
) : suspend (ProducerScope<ReaderSoftwareUpdate?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<ReaderSoftwareUpdate?>) {
        // Any target-version event closes the channel, even when no update check is in progress. A
        // present version is sent as an update, while an absent one fails the operation without
        // sending anything.
        val updateSubscription = adapter.updateListener.readerTargetVersionObservable.subscribe { targetVersion ->
            if (adapter.operationInProgress is BbposAdapter.CheckForUpdateOperation) {
                when (targetVersion) {
                    is Optional.Present -> scope.trySendBlocking(ReaderSoftwareUpdateMaker.create(reader, targetVersion.value))
                    is Optional.Absent -> {
                        operation.setException(
                            TerminalException(
                                TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                                "No target version returned"
                            )
                        )
                    }
                }
            }
            scope.close()
        }

        // A reader exception is reported to the collector as a null update
        val exceptionSubscription = adapter.readerStatusListener.readerExceptionObservable.subscribe {
            scope.trySendBlocking(null)
        }

        adapter.readerUpdateController.checkForUpdates()

        // Runs on close or on cancellation, so neither listener outlives the channel.
        scope.awaitClose {
            updateSubscription.dispose()
            exceptionSubscription.dispose()
        }
    }
}
