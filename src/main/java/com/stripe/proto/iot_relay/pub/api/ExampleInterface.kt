/*
 * Receives raw bytes through an AIDL update listener, decodes them as an RpcRequest, unwraps a
 * notification or command envelope, and sends the inner payload to an abstract suspend handler
 * chosen by its service method name. Subclasses implement echo and announce. Call
 * bindToServiceAndStartListening to bind the client and register this object under SERVICE_NAME.
 * Incoming data then arrives at onUpdate. Each handler decodes its payload, blocks on the suspend
 * call and wraps the encoded reply in an RpcResponse. Decode failures are answered with
 * BAD_REQUEST and INVALID_REQUEST rather than thrown.
 */
package com.stripe.proto.iot_relay.pub.api

import okio.ByteString
import com.stripe.core.aidlrpc.AidlRpcException
import com.stripe.core.aidlrpc.AidlRpcUpdateListener
import com.stripe.proto.iot_relay.pub.message.IotCommandRequest
import com.stripe.proto.iot_relay.pub.message.IotNotification
import com.stripe.proto.net.rpc.base.ApplicationEC
import com.stripe.proto.net.rpc.base.RpcEC
import com.stripe.proto.net.rpc.base.RpcRequest
import com.stripe.proto.net.rpc.base.RpcResponse
import com.stripe.wirecrpc.AidlWireClient
import java.io.IOException
import kotlinx.coroutines.runBlocking

//The service interface that needs to be implemented by the service
abstract class ExampleInterface(
    val client: AidlWireClient,
) : AidlRpcUpdateListener.Stub() {

    companion object {
        const val SERVICE_NAME = "ExampleService"
    }

    abstract suspend fun echo(echoRequest: EchoRequest): EchoResponse

    abstract suspend fun announce(voidRequest: AnnounceRequest): VoidResponse

    @Throws(AidlRpcException::class)
    suspend fun bindToServiceAndStartListening() {
        // Binding comes first; only after that is this object registered as the listener under
        // SERVICE_NAME.
        client.bindToService("com.stripe.reader.application.RPC_REQUEST", "com.stripe.updater", "com.stripe.updater.services.IotChannelService")
        client.setUpdateListener(SERVICE_NAME, this)
    }

    private fun handleEcho(
        data: ByteString,
    ): RpcResponse {
        return try {
            val echoRequest = EchoRequest.ADAPTER.decode(data)
            // runBlocking bridges the synchronous listener callback to the suspend handler,
            // blocking the thread that called onUpdate until echo returns.
            val responseData = runBlocking { echo(echoRequest) }.encodeByteString()
            RpcResponse(
                rpc_ec = RpcEC.RPC_OK,
                application_ec = ApplicationEC.OK,
                content = responseData,
            )
        } catch (e: IOException) {
            // A malformed payload makes ADAPTER.decode throw IOException, which is answered with
            // an error response that has no content.
            RpcResponse(
                rpc_ec = RpcEC.BAD_REQUEST,
                application_ec = ApplicationEC.INVALID_REQUEST,
            )
        }
    }

    /**
     * Same pattern as handleEcho, except the reply content is the encoded VoidResponse from
     * announce.
     */
    private fun handleAnnounce(
        data: ByteString,
    ): RpcResponse {
        return try {
            val announceRequest = AnnounceRequest.ADAPTER.decode(data)
            val responseData = runBlocking { announce(announceRequest) }.encodeByteString()
            RpcResponse(
                rpc_ec = RpcEC.RPC_OK,
                application_ec = ApplicationEC.OK,
                content = responseData,
            )
        } catch (e: IOException) {
            RpcResponse(
                rpc_ec = RpcEC.BAD_REQUEST,
                application_ec = ApplicationEC.INVALID_REQUEST,
            )
        }
    }

    /**
     * Returns the encoded RpcResponse that the try block or either catch produced, as the
     * listener's byte reply.
     */
    override fun onUpdate(data: ByteArray?): ByteArray {
        return try {
            // Null data makes requireNotNull throw IllegalArgumentException, which the second
            // catch turns into BAD_REQUEST.
            val rpcRequest = RpcRequest.ADAPTER.decode(requireNotNull(data))
            // Only "notif" and "command" are unwrapped. Any other method gives an empty payload
            // and a null service method, which falls to the else branch below.
            val (payload, serviceMethod) = when (rpcRequest.method) {
                "notif" -> {
                    val rpcContent = IotNotification.ADAPTER.decode(rpcRequest.content)
                    // A missing common_metadata gives a null service method, so the request is
                    // rejected as BAD_REQUEST.
                    Pair(rpcContent.payload, rpcContent.common_metadata?.service_method)
                }
                "command" -> {
                    val rpcContent = IotCommandRequest.ADAPTER.decode(rpcRequest.content)
                    Pair(rpcContent.payload, rpcContent.common_metadata?.service_method)
                }
                else -> Pair(ByteString.EMPTY, null)
            }
            // Matching is exact and case-sensitive, so "echo" would be rejected.
            when (serviceMethod) {
                "Echo" -> handleEcho(payload)
                "Announce" -> handleAnnounce(payload)
                else -> RpcResponse(
                    rpc_ec = RpcEC.BAD_REQUEST,
                    application_ec = ApplicationEC.INVALID_REQUEST,
                )
            }
        } catch (e: IOException) {
            RpcResponse(
                rpc_ec = RpcEC.BAD_REQUEST,
                application_ec = ApplicationEC.INVALID_REQUEST,
            )
        } catch (e: IllegalArgumentException) {
            RpcResponse(
                rpc_ec = RpcEC.BAD_REQUEST,
                application_ec = ApplicationEC.INVALID_REQUEST,
            )
        }.encode()
    }
}
