/*
 * Starts a session on the hardware reader and turns any flow failure into an unexpected SDK error
 * on the operation. It then completes the operation, ends it in the connection manager and
 * refreshes the adapter.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

internal class BbposAdapterLegacyStartSessionOperationExecuteClosure1x1(
    private val operation: BbposAdapterLegacy.StartSessionOperation,
    private val hardwareReader: Reader,
    private val adapter: BbposAdapterLegacy
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // catch handles only failures from upstream, and firstOrNull returns null if the flow
        // completes empty.
        operation.startSession(hardwareReader)
            .catch { e ->
                operation.setException(
                    TerminalException(
                        errorCode = TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        errorMessage = "Session initialization failed: ${e.message}"
                    )
                )
            }
            .firstOrNull()

        // This is reached after success and after a caught failure, so the connection manager is
        // released either way.
        operation.set(Unit)
        adapter.connectionManager.endOperation()
        adapter.update()
    }
}
