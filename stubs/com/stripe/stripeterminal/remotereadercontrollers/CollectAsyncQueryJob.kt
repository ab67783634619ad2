// Stand-in for the card-reader SDK's CollectAsyncQueryJob: asks an internet reader to collect a
// payment method, then polls it until the method is read; the result or the failure goes to the
// callbacks.
package com.stripe.stripeterminal.remotereadercontrollers

import com.squareup.wire.Message
import com.stripe.core.crpcclient.CrpcResponse
import com.stripe.proto.api.sdk.QueryPaymentMethodResponse
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class CollectAsyncQueryJob<Req : Message<Req, *>, Res : Message<Res, *>>(
    private val coroutineScope: CoroutineScope,
    private val callback: (PaymentMethodData) -> Unit,
    private val onFailure: (TerminalException) -> Unit,
) {
    abstract fun collectPaymentMethod(): CrpcResponse<Res>
    abstract fun queryPaymentMethod(): CrpcResponse<QueryPaymentMethodResponse>

    fun start(): Job = coroutineScope.launch {
        val collect = collectPaymentMethod()
        if (collect !is CrpcResponse.Success) {
            onFailure(collect.toException())
            return@launch
        }
        while (isActive) {
            when (val query = queryPaymentMethod()) {
                is CrpcResponse.Success -> query.response.payment_method?.let {
                    callback(PaymentMethodData(ipPaymentMethod = it))
                    return@launch
                }
                else -> {
                    onFailure(query.toException())
                    return@launch
                }
            }
            delay(POLL_INTERVAL_MILLIS)
        }
    }

    private fun CrpcResponse<*>.toException(): TerminalException = when (this) {
        is CrpcResponse.ApplicationError -> TerminalException(TerminalException.TerminalErrorCode.STRIPE_API_ERROR, message)
        is CrpcResponse.RpcError -> TerminalException(TerminalException.TerminalErrorCode.STRIPE_API_CONNECTION_ERROR, message)
        is CrpcResponse.Success -> TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, "Unexpected response")
    }

    private companion object {
        const val POLL_INTERVAL_MILLIS = 1000L
    }
}
