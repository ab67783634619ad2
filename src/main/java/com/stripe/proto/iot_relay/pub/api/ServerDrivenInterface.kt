/*
 * Routes AIDL update callbacks to five typed suspend handlers that a subclass supplies.
 * bindToServiceAndStartListening binds the client and registers this object as the listener. Each
 * later onUpdate call decodes an RpcRequest envelope and unwraps a notification or command to get
 * a service method name and payload. A private helper then decodes the payload, runs the matching
 * handler and wraps its encoded reply. Decoding failures come back as encoded BAD_REQUEST
 * responses instead of thrown exceptions.
 */
package com.stripe.proto.iot_relay.pub.api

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
import okio.ByteString

/**
 * The interface used to start a bindToService request, setUpdateListener, and handle requests
 * etc. Client app should extend this service and implement the abstract functions.
 */
abstract class ServerDrivenInterface(val client: AidlWireClient) : AidlRpcUpdateListener.Stub() {

    /**
     * Each handler runs inside runBlocking on the thread that called onUpdate, so it holds up the
     * reply until it returns. An IOException it throws becomes BAD_REQUEST in its helper, and an
     * IllegalArgumentException becomes BAD_REQUEST in onUpdate. Any other exception escapes
     * onUpdate.
     */
    abstract suspend fun cancelAction(
        request: CancelActionRequest
    ): CancelActionResponse

    abstract suspend fun processPaymentIntent(
        request: ProcessPaymentIntentRequest
    ): ProcessPaymentIntentResponse

    abstract suspend fun processRefund(
        request: ProcessRefundRequest
    ): ProcessRefundResponse

    abstract suspend fun processSetupIntent(
        request: ProcessSetupIntentRequest
    ): ProcessSetupIntentResponse

    abstract suspend fun setReaderDisplay(
        request: SetReaderDisplayRequest
    ): SetReaderDisplayResponse

    @Throws(AidlRpcException::class)
    suspend fun bindToServiceAndStartListening() {
        // The three strings are passed to bindToService exactly as written. The listener is
        // registered only after bindToService returns without throwing.
        client.bindToService(
            "com.stripe.reader.application.RPC_REQUEST",
            "com.stripe.updater",
            "com.stripe.updater.services.IotChannelService",
        )
        client.setUpdateListener(SERVICE_NAME, this)
    }

    override fun onUpdate(requestBytes: ByteArray?): ByteArray {
        try {
            // requireNotNull throws IllegalArgumentException on null bytes. The second catch turns
            // that into a BAD_REQUEST response.
            val rpcRequest = RpcRequest.ADAPTER.decode(requireNotNull(requestBytes))
            // These defaults stay in place when the method is neither "notif" nor "command". A
            // null key then falls to the else branch and yields BAD_REQUEST.
            var messagePayload: ByteString = ByteString.EMPTY
            var serviceMethodKey: String? = null
            if (rpcRequest.method == "notif") {
                val notification = IotNotification.ADAPTER.decode(rpcRequest.content)
                // A message without common_metadata also leaves the key null, so it is rejected
                // the same way.
                serviceMethodKey = notification.common_metadata?.let {
                    it.service_method
                }
                messagePayload = notification.payload
            } else if (rpcRequest.method == "command") {
                val command = IotCommandRequest.ADAPTER.decode(rpcRequest.content)
                serviceMethodKey = command.common_metadata?.let {
                    it.service_method
                }
                messagePayload = command.payload
            }

            // For example, method "command" with service_method "ProcessRefund" sends the command
            // payload to handleProcessRefund. An unknown name such as "Refund" gets BAD_REQUEST
            // with INVALID_REQUEST.
            val result = when (serviceMethodKey) {
                "ProcessSetupIntent" -> handleProcessSetupIntent(messagePayload)
                "ProcessPaymentIntent" -> handleProcessPaymentIntent(messagePayload)
                "SetReaderDisplay" -> handleSetReaderDisplay(messagePayload)
                "ProcessRefund" -> handleProcessRefund(messagePayload)
                "CancelAction" -> handleCancelAction(messagePayload)
                else -> RpcResponse(
                    error_code = RpcEC.BAD_REQUEST,
                    application_error_code_string = ApplicationEC.INVALID_REQUEST
                )
            }
            return result.encode()
        } catch (e: IOException) {
            return RpcResponse(
                error_code = RpcEC.BAD_REQUEST,
                application_error_code_string = ApplicationEC.INVALID_REQUEST
            ).encode()
        } catch (e: IllegalArgumentException) {
            return RpcResponse(
                error_code = RpcEC.BAD_REQUEST,
                application_error_code_string = ApplicationEC.INVALID_REQUEST
            ).encode()
        }
    }

    /**
     * Each handle helper decodes the payload into its request type, calls the abstract handler and
     * returns RPC_OK with the encoded response. A payload that fails to decode is answered here
     * with BAD_REQUEST.
     */
    private fun handleProcessSetupIntent(data: ByteString): RpcResponse {
        return try {
            val request = ProcessSetupIntentRequest.ADAPTER.decode(data)
            // runBlocking bridges the suspend handler into this non-suspending callback, because
            // onUpdate must return bytes synchronously.
            val response = runBlocking { processSetupIntent(request) }
            RpcResponse(error_code = RpcEC.RPC_OK, application_error_code_string = ApplicationEC.OK, content = response.encodeByteString())
        } catch (e: IOException) {
            RpcResponse(error_code = RpcEC.BAD_REQUEST, application_error_code_string = ApplicationEC.INVALID_REQUEST)
        }
    }

    private fun handleProcessPaymentIntent(data: ByteString): RpcResponse {
        return try {
            val request = ProcessPaymentIntentRequest.ADAPTER.decode(data)
            val response = runBlocking { processPaymentIntent(request) }
            RpcResponse(error_code = RpcEC.RPC_OK, application_error_code_string = ApplicationEC.OK, content = response.encodeByteString())
        } catch (e: IOException) {
            RpcResponse(error_code = RpcEC.BAD_REQUEST, application_error_code_string = ApplicationEC.INVALID_REQUEST)
        }
    }

    private fun handleSetReaderDisplay(data: ByteString): RpcResponse {
        return try {
            val request = SetReaderDisplayRequest.ADAPTER.decode(data)
            val response = runBlocking { setReaderDisplay(request) }
            RpcResponse(error_code = RpcEC.RPC_OK, application_error_code_string = ApplicationEC.OK, content = response.encodeByteString())
        } catch (e: IOException) {
            RpcResponse(error_code = RpcEC.BAD_REQUEST, application_error_code_string = ApplicationEC.INVALID_REQUEST)
        }
    }

    private fun handleProcessRefund(data: ByteString): RpcResponse {
        return try {
            val request = ProcessRefundRequest.ADAPTER.decode(data)
            val response = runBlocking { processRefund(request) }
            RpcResponse(error_code = RpcEC.RPC_OK, application_error_code_string = ApplicationEC.OK, content = response.encodeByteString())
        } catch (e: IOException) {
            RpcResponse(error_code = RpcEC.BAD_REQUEST, application_error_code_string = ApplicationEC.INVALID_REQUEST)
        }
    }

    /**
     * Follows the same decode, call and wrap steps as the other helpers, for cancel requests.
     */
    private fun handleCancelAction(data: ByteString): RpcResponse {
        return try {
            val request = CancelActionRequest.ADAPTER.decode(data)
            val response = runBlocking { cancelAction(request) }
            RpcResponse(error_code = RpcEC.RPC_OK, application_error_code_string = ApplicationEC.OK, content = response.encodeByteString())
        } catch (e: IOException) {
            RpcResponse(error_code = RpcEC.BAD_REQUEST, application_error_code_string = ApplicationEC.INVALID_REQUEST)
        }
    }

    companion object {
        /**
         * This key is passed to setUpdateListener when the listener is registered.
         */
        const val SERVICE_NAME = "ServerDrivenService"
    }
}
