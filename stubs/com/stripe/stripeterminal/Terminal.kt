// Stand-in for the card-reader SDK's com.stripe.stripeterminal.Terminal (not served by any registry), with the
// members the app's card-reader manager (managers/stripe) calls. Built by the SDK's graph (Terminal_Factory), it
// hands each call on to the vendored TerminalSession. Built by initTerminal, no reader device is joined to it yet:
// looking for readers fetches a connection token from the app's provider (cached until clearCachedCredentials),
// then finds no reader; connecting, collecting and processing answer that no card reader is connected. It never
// reports a payment as succeeded. Answers come on the main thread, after the call returns, unless the app cancels
// the operation first.
package com.stripe.stripeterminal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.stripeterminal.external.callable.BluetoothReaderListener
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.PaymentIntentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.internal.common.callable.ProxyOfflineListener
import com.stripe.stripeterminal.internal.common.callable.ProxyReaderListener
import com.stripe.stripeterminal.internal.common.callable.ProxyTerminalListener
import com.stripe.stripeterminal.log.LogLevel

class Terminal private constructor(
    private val tokenProvider: ConnectionTokenProvider?,
    private val session: TerminalSession?,
) {
    private constructor(tokenProvider: ConnectionTokenProvider) : this(tokenProvider, null)

    /** The terminal as the SDK's graph builds it: its calls go to [terminalSession]. */
    internal constructor(
        proxyTerminalListener: ProxyTerminalListener,
        terminalSession: TerminalSession,
        tokenManager: ConnectionTokenManager,
        proxyOfflineListener: ProxyOfflineListener,
    ) : this(null, terminalSession)

    private var connectionToken: String? = null

    /** The reader in use: without a session, none can connect yet. */
    val connectedReader: Reader?
        get() = session?.getConnectedReader()

    fun clearCachedCredentials() {
        session?.clearCachedCredentials()
        connectionToken = null
    }

    fun discoverReaders(config: DiscoveryConfiguration, discoveryListener: DiscoveryListener, callback: Callback): Cancelable {
        session?.let { return it.discoverReaders(config, discoveryListener, callback) }
        val operation = Operation(callback::onFailure)
        withConnectionToken(operation) {
            discoveryListener.onUpdateDiscoveredReaders(emptyList())
            callback.onFailure(TerminalException(TerminalErrorCode.BLUETOOTH_ERROR, "No card reader is available on this device"))
        }
        return operation
    }

    fun connectBluetoothReader(
        reader: Reader,
        config: ConnectionConfiguration.BluetoothConnectionConfiguration,
        listener: BluetoothReaderListener,
        callback: ReaderCallback,
    ) {
        session?.let { return it.connectReader(reader, config, ProxyReaderListener(listener), callback) }
        Operation(callback::onFailure).finish {
            callback.onFailure(TerminalException(TerminalErrorCode.BLUETOOTH_ERROR, "Card reader ${reader.serialNumber} is not available"))
        }
    }

    fun disconnectReader(callback: Callback) {
        session?.let { return it.disconnectReader(callback) }
        Operation(callback::onFailure).finish { callback.onFailure(notConnected()) }
    }

    fun createPaymentIntent(params: PaymentIntentParameters, callback: PaymentIntentCallback) {
        session?.let { return it.createPaymentIntent(params, callback) }
        Operation(callback::onFailure).finish { callback.onFailure(notConnected()) }
    }

    fun collectPaymentMethod(paymentIntent: PaymentIntent, callback: PaymentIntentCallback): Cancelable =
        session?.collectPaymentMethod(paymentIntent, callback, null)
            ?: Operation(callback::onFailure).finish { callback.onFailure(notConnected()) }

    fun processPayment(paymentIntent: PaymentIntent, callback: PaymentIntentCallback) {
        session?.let { it.processPayment(paymentIntent, callback); return }
        Operation(callback::onFailure).finish { callback.onFailure(notConnected()) }
    }

    fun cancelPaymentIntent(paymentIntent: PaymentIntent, callback: PaymentIntentCallback) {
        session?.let { return it.cancelPaymentIntent(paymentIntent, callback) }
        Operation(callback::onFailure).finish {
            paymentIntent.status = PaymentIntentStatus.CANCELED
            callback.onSuccess(paymentIntent)
        }
    }

    private fun notConnected() = TerminalException(TerminalErrorCode.NOT_CONNECTED_TO_READER, "No card reader is connected")

    /** Runs [then] with a connection token, fetched from the app's provider when none is cached. */
    private fun withConnectionToken(operation: Operation, then: () -> Unit) {
        if (connectionToken != null) {
            operation.finish(then)
            return
        }
        checkNotNull(tokenProvider).fetchConnectionToken(object : ConnectionTokenCallback {
            override fun onSuccess(token: String) {
                connectionToken = token
                operation.finish(then)
            }

            override fun onFailure(e: ConnectionTokenException) {
                operation.finish { operation.fail(TerminalException(TerminalErrorCode.CONNECTION_TOKEN_PROVIDER_ERROR, e.message ?: "No connection token", e)) }
            }
        })
    }

    /** One operation: its answer is posted to the main thread and given once, unless cancelled before. */
    private class Operation(val fail: (TerminalException) -> Unit) : Cancelable {
        private var done = false

        fun finish(answer: () -> Unit): Operation {
            mainHandler.post {
                if (!done) {
                    done = true
                    answer()
                }
            }
            return this
        }

        override fun cancel(callback: Callback) {
            mainHandler.post {
                if (done) {
                    callback.onFailure(TerminalException(TerminalErrorCode.CANCEL_FAILED, "The operation has already finished"))
                } else {
                    done = true
                    fail(TerminalException(TerminalErrorCode.CANCELED, "The operation was cancelled"))
                    callback.onSuccess()
                }
            }
        }
    }

    companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        private var instance: Terminal? = null

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        /** Sets the terminal up once per process; the log level and listener have nothing to act on yet. */
        @JvmStatic
        fun initTerminal(context: Context, logLevel: LogLevel, tokenProvider: ConnectionTokenProvider, listener: TerminalListener): Terminal {
            if (instance != null) {
                throw TerminalException(TerminalErrorCode.UNEXPECTED_SDK_ERROR, "Terminal is already initialized")
            }
            return Terminal(tokenProvider).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): Terminal =
            instance ?: throw IllegalStateException("initTerminal must be called before getInstance")
    }
}
