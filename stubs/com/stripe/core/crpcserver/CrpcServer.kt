// Stand-ins for the card-reader SDK's cRPC server side (com.stripe.core.crpcserver): a service that
// answers requests addressed to it by method name, and the loggers around each call.
package com.stripe.core.crpcserver

import com.squareup.wire.Message
import com.stripe.proto.net.rpc.base.RpcEC

/** Who a request came from. */
data class CrpcRequestContext(val sessionToken: String? = null, val remoteAddress: String? = null)

/** The answer to one request. */
sealed class CrpcResult<out M> {
    data class Success<M>(val response: M) : CrpcResult<M>()
    data class RpcError(val errorCode: RpcEC, val message: String, val retryable: Boolean) : CrpcResult<Nothing>()
}

/** Logs around each call a service handles. */
interface ServiceLogger {
    /** Called before the handler; what it returns is handed back to [postCallAction]. */
    fun preCallAction(service: String, method: String, request: Message<*, *>, requestContext: CrpcRequestContext): Any?
    fun postCallAction(service: String, method: String, result: CrpcResult<*>, preCallToken: Any?)
}

/** A service answering requests by method name. */
interface CrpcService {
    val serviceName: String
    val loggers: List<ServiceLogger>
        get() = emptyList()

    /** An empty request message for the method, to decode the request into. */
    fun getMessage(method: String): Message<*, *>?

    fun handleRequest(method: String, request: Message<*, *>, requestContext: CrpcRequestContext): CrpcResult<Message<*, *>>
}
