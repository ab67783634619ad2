/*
 * Serves IotResponseService requests on the device, with a subclass supplying postResponse. For
 * "PostResponse", getMessage returns an empty PostResponseRequest, and it returns null for any
 * other method. handleRequest casts the message, collects each logger's preCallAction value,
 * blocks on postResponse and hands the result to each logger's postCallAction. Any other method
 * yields a BAD_REQUEST RpcError.
 */
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.Message
import com.stripe.core.crpcserver.CrpcRequestContext
import com.stripe.core.crpcserver.CrpcResult
import com.stripe.core.crpcserver.CrpcService
import com.stripe.core.crpcserver.ServiceLogger
import com.stripe.proto.net.rpc.base.RpcEC
import kotlinx.coroutines.runBlocking

// The service interface that handles IotResponseService requests on the device
abstract class IotResponseInterface : CrpcService {

    override val serviceName: String
        get() = "IotResponseService"

    protected abstract suspend fun postResponse(
        request: PostResponseRequest,
        requestContext: CrpcRequestContext
    ): CrpcResult<PostResponseResponse>

    override fun getMessage(method: String): Message<*, *>? =
        when (method) {
            "PostResponse" -> PostResponseRequest()
            else -> null
        }

    override fun handleRequest(
        method: String,
        request: Message<*, *>,
        requestContext: CrpcRequestContext,
    ): CrpcResult<Message<*, *>> {
        return if (method == "PostResponse") {
            // Assumes the request is the type getMessage supplied for this method; any other type
            // throws ClassCastException.
            val postResponseRequest = request as PostResponseRequest
            // Each logger is mapped to its own preCallAction return value, so postCallAction below
            // receives that same logger's value.
            val map = loggers.associateWith {
                it.preCallAction("IotResponseApi", method, postResponseRequest, requestContext)
            }
            val result = handlePostResponse(postResponseRequest, requestContext)
            loggers.forEach {
                it.postCallAction("IotResponseApi", method, result, map[it])
            }
            result
        } else {
            val message = "Unable to handle RPC request, method not found: $method"
            CrpcResult.RpcError(RpcEC.BAD_REQUEST, message, true)
        }
    }

    private fun handlePostResponse(
        request: PostResponseRequest,
        requestContext: CrpcRequestContext,
    ) = runBlocking {
        postResponse(request, requestContext)
    }
}
