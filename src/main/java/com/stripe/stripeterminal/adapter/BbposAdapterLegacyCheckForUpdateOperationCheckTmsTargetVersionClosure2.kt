package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.Optional
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.makers.ReaderSoftwareUpdateMaker
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Producer block for the flow that checks for the target TMS version and emits when the version is ready.
 *
 * This performs a single check for the target version.
 * If no target version is returned, the exception is set on [operation].
 * A reader exception emits null.
 */
internal class BbposAdapterLegacyCheckForUpdateOperationCheckTmsTargetVersionClosure2(
    private val adapter: BbposAdapterLegacy,
    private val reader: Reader,
    private val operation: BbposAdapterLegacy.CheckForUpdateOperation
) : suspend (ProducerScope<ReaderSoftwareUpdate?>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<ReaderSoftwareUpdate?>) {
        // Create subscription for target version
        val updateSubscription = adapter.updateListener.readerTargetVersionObservable.subscribe { version ->
            // only handle the result if this is still the relevant operation
            if (adapter.operationInProgress is BbposAdapterLegacy.CheckForUpdateOperation) {
                when (version) {
                    is Optional.Present -> {
                        scope.trySendBlocking(
                            ReaderSoftwareUpdateMaker.create(
                                reader,
                                version.value
                            )
                        )
                    }
                    is Optional.Absent -> {
                        // Handle absent value
                        operation.setException(
                            TerminalException(
                                errorCode = TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                                errorMessage = "No target version returned"
                            )
                        )
                    }
                }
            }

            scope.close()
        }

        // Create subscription for exceptions
        val exceptionSubscription = adapter.readerStatusListener.readerExceptionObservable.subscribe {
            scope.trySendBlocking(null)  // Emit null so the waiting caller ends without an update
        }

        // Start the check flow
        adapter.readerUpdateController.checkForUpdates()

        scope.awaitClose {
            updateSubscription.dispose()
            exceptionSubscription.dispose()
        }
    }
}
