// Stand-ins for the card-reader SDK's cRPC client (com.stripe.core.crpcclient): posts a Wire
// request inside an RpcRequest envelope to <base URL>/<service>/<method> and reads the RpcResponse
// envelope back.
package com.stripe.core.crpcclient

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.stripe.proto.model.common.VersionInfoPb
import com.stripe.proto.net.rpc.base.ApplicationEC
import com.stripe.proto.net.rpc.base.RpcEC
import com.stripe.proto.net.rpc.base.RpcRequest
import com.stripe.proto.net.rpc.base.RpcResponse
import java.io.IOException
import java.util.concurrent.atomic.AtomicLong
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The outcome of one call. */
sealed class CrpcResponse<M> {
    /**
     * Posts one Wire message inside an RpcRequest envelope, with an id taken from nextId, to base
     * URL/service/method with a bearer session token. An HTTP failure, a missing body or an
     * IOException becomes RpcError UNAVAILABLE. Otherwise a non-OK rpc_ec takes precedence over a
     * non-OK application_ec, and if neither is set the content is decoded as Success. Interceptors
     * run before the call, and after it only once an envelope was decoded.
     */
    data class Success<M>(val response: M) : CrpcResponse<M>()
    data class ApplicationError<M>(val errorCode: ApplicationEC?, val message: String) : CrpcResponse<M>()
    data class RpcError<M>(val errorCode: RpcEC?, val message: String) : CrpcResponse<M>()
}

/** Finds the base URL of a service [S] for a remote party (for example a reader on the local network). */
class CrpcServiceResolver<S> {
    interface ResolutionStrategy {
        fun resolve(remote: Any): String
    }
}

class CrpcClient private constructor(
    private val httpClient: OkHttpClient,
    private val baseUrlProvider: BaseUrlProvider,
    private val contextProvider: CrpcRequestContextProvider,
    private val interceptors: List<CustomCrpcInterceptor>,
) {
    fun interface BaseUrlProvider {
        fun getBaseUrl(): String
    }

    /** What every request carries about the caller. */
    interface CrpcRequestContextProvider {
        fun getVersionInfo(): VersionInfoPb
        fun getSessionToken(): String
    }

    class Builder(
        private val httpClient: OkHttpClient,
        private val baseUrlProvider: BaseUrlProvider,
        private val contextProvider: CrpcRequestContextProvider,
    ) {
        private val interceptors = mutableListOf<CustomCrpcInterceptor>()

        fun addCustomCrpcInterceptor(interceptor: CustomCrpcInterceptor): Builder = apply { interceptors += interceptor }

        fun build(): CrpcClient = CrpcClient(httpClient, baseUrlProvider, contextProvider, interceptors.toList())
    }

    private val nextId = AtomicLong(1)

    fun <Req : Message<Req, *>, Res : Message<Res, *>> blockingPost(
        serviceName: String,
        serviceMethod: String,
        message: Req,
        adapter: ProtoAdapter<Req>,
        responseAdapter: ProtoAdapter<Res>,
    ): CrpcResponse<Res> {
        val rpcRequest = RpcRequest(
            id = nextId.getAndIncrement(),
            service = serviceName,
            method = serviceMethod,
            content = adapter.encodeByteString(message),
            version_info = contextProvider.getVersionInfo(),
        )
        val request = Request.Builder()
            .url(baseUrlProvider.getBaseUrl().trimEnd('/') + "/" + serviceName + "/" + serviceMethod)
            .header("Authorization", "Bearer " + contextProvider.getSessionToken())
            .post(RpcRequest.ADAPTER.encode(rpcRequest).toRequestBody(PROTOBUF))
            .build()
        val call = httpClient.newCall(request)
        interceptors.forEach { it.preCallAction(call, rpcRequest, message) }
        val result: CrpcResponse<Res>
        var rpcResponse: RpcResponse? = null
        try {
            call.execute().use { response ->
                val body = response.body?.bytes()
                if (!response.isSuccessful || body == null) {
                    result = CrpcResponse.RpcError(RpcEC.UNAVAILABLE, "HTTP ${response.code}")
                } else {
                    val decoded = RpcResponse.ADAPTER.decode(body)
                    rpcResponse = decoded
                    result = when {
                        decoded.rpc_ec != null && decoded.rpc_ec != RpcEC.RPC_OK ->
                            CrpcResponse.RpcError(decoded.rpc_ec, decoded.rpc_error_message)
                        decoded.application_ec != null && decoded.application_ec != ApplicationEC.OK ->
                            CrpcResponse.ApplicationError(decoded.application_ec, decoded.rpc_error_message)
                        else -> CrpcResponse.Success(responseAdapter.decode(decoded.content))
                    }
                }
            }
        } catch (e: IOException) {
            return CrpcResponse.RpcError(RpcEC.UNAVAILABLE, e.message ?: "I/O error")
        }
        rpcResponse?.let { envelope -> interceptors.forEach { it.postCallAction(call, rpcRequest, envelope, result) } }
        return result
    }

    private companion object {
        val PROTOBUF = "application/x-protobuf".toMediaType()
    }
}
