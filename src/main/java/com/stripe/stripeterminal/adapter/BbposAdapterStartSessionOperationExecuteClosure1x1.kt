/*
 * Runs the session-start flow for a hardware reader, then completes the operation and ends the
 * connection operation. If the flow fails, the error is set as an exception on the operation and
 * swallowed, so the completion steps still run.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

internal class BbposAdapterStartSessionOperationExecuteClosure1x1(
    private val operation: BbposAdapter.StartSessionOperation,
    private val hardwareReader: Reader,
    private val adapter: BbposAdapter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        operation
            .startSession(hardwareReader)
            .catch { e ->
                operation.setException(
                    TerminalException(
                        TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "Session initialization failed",
                        e
                    )
                )
            }
            .firstOrNull()

        operation.set(Unit)
        adapter.connectionManager.endOperation()
        adapter.update()
    }
}
