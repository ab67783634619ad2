/*
 * Base for hooks run around a cRPC call: one before it with the outgoing message, one after it
 * with the raw and service responses.
 */
package com.stripe.core.crpcclient

import com.squareup.wire.Message
import com.stripe.proto.net.rpc.base.RpcRequest
import okhttp3.Call

abstract class CustomCrpcInterceptor {
    /**
     * Equality and hash use only name, so two instances with the same name count as one in sets or
     * maps.
     */
    override fun equals(other: Any?): Boolean {
        return other is CustomCrpcInterceptor && this.name == other.name
    }
    override fun hashCode(): Int {
        return name.hashCode()
    }

    abstract val name: String

    public abstract fun <M : Message<M, *>> preCallAction(
        call: Call,
        request: RpcRequest,
        message: M
    )

    public abstract fun <M : Message<M, *>, RE : Message<RE, *>> postCallAction(
        call: Call,
        request: RpcRequest,
        response: RE,
        crpcServiceResponse: CrpcResponse<M>
    )
}
