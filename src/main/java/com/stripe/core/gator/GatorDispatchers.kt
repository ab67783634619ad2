/*
 * Converts a CRPC response into the Dispatcher.Result that the Gator dispatchers return.
 */
package com.stripe.core.gator

import com.squareup.wire.Message
import com.stripe.core.batchdispatcher.Dispatcher
import com.stripe.core.crpcclient.CrpcResponse

/**
 * Only Success counts as delivered; application errors and RPC errors both ask for a retry.
 */
internal fun <M : Message<M, *>> CrpcResponse<M>.toResult(): Dispatcher.Result = when (this) {
    is CrpcResponse.Success -> Dispatcher.Result.Success
    is CrpcResponse.ApplicationError -> Dispatcher.Result.Retry
    is CrpcResponse.RpcError -> Dispatcher.Result.Retry
}
