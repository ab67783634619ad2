// Stand-in for the card-reader SDK's com.stripe.stripeterminal.Terminal (not served by any registry), with the
// members the app's card-reader manager (managers/stripe) calls. initTerminal builds it as the SDK's graph does
// (TerminalGraph, through Terminal_Factory), and it hands each call on to the vendored TerminalSession, which runs
// it through the BBPOS Bluetooth adapter down to the (simulated) reader device and the payment API client. The
// app's callbacks and listeners are called from the main thread, after the session's call returns.
package com.stripe.stripeterminal

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Proxy
import com.stripe.stripeterminal.external.callable.BluetoothReaderListener
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.internal.common.callable.ProxyOfflineListener
import com.stripe.stripeterminal.internal.common.callable.ProxyReaderListener
import com.stripe.stripeterminal.internal.common.callable.ProxyTerminalListener
import com.stripe.stripeterminal.log.LogLevel

class Terminal internal constructor(
    proxyTerminalListener: ProxyTerminalListener,
    private val session: TerminalSession,
    tokenManager: ConnectionTokenManager,
    proxyOfflineListener: ProxyOfflineListener,
) {
    /** The reader in use, or null when none is connected. */
    val connectedReader: Reader?
        get() = session.getConnectedReader()

    fun clearCachedCredentials() = session.clearCachedCredentials()

    fun discoverReaders(config: DiscoveryConfiguration, discoveryListener: DiscoveryListener, callback: Callback): Cancelable =
        session.discoverReaders(config, onMainThread(discoveryListener), onMainThread(callback))

    fun connectBluetoothReader(
        reader: Reader,
        config: ConnectionConfiguration.BluetoothConnectionConfiguration,
        listener: BluetoothReaderListener,
        callback: ReaderCallback,
    ) = session.connectReader(reader, config, ProxyReaderListener(onMainThread(listener)), onMainThread(callback))

    fun disconnectReader(callback: Callback) = session.disconnectReader(onMainThread(callback))

    fun createPaymentIntent(params: PaymentIntentParameters, callback: PaymentIntentCallback) =
        session.createPaymentIntent(params, onMainThread(callback))

    fun collectPaymentMethod(paymentIntent: PaymentIntent, callback: PaymentIntentCallback): Cancelable =
        session.collectPaymentMethod(paymentIntent, onMainThread(callback), null)

    fun processPayment(paymentIntent: PaymentIntent, callback: PaymentIntentCallback) {
        session.processPayment(paymentIntent, onMainThread(callback))
    }

    fun cancelPaymentIntent(paymentIntent: PaymentIntent, callback: PaymentIntentCallback) =
        session.cancelPaymentIntent(paymentIntent, onMainThread(callback))

    companion object {
        private var instance: Terminal? = null
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** The app's [listener] as the session calls it: each call is passed on from the main thread. */
        internal inline fun <reified T : Any> onMainThread(listener: T): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, arguments ->
                when (method.name) {
                    "equals" -> listener == arguments?.get(0)
                    "hashCode" -> listener.hashCode()
                    "toString" -> listener.toString()
                    else -> mainHandler.post { method.invoke(listener, *(arguments ?: emptyArray())) }.let { Unit }
                }
            } as T

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        /** Sets the terminal up once per process, built as the SDK's graph builds it (TerminalGraph); the log level has nothing to act on. */
        @JvmStatic
        fun initTerminal(context: Context, logLevel: LogLevel, tokenProvider: ConnectionTokenProvider, listener: TerminalListener): Terminal {
            if (instance != null) {
                throw TerminalException(TerminalErrorCode.UNEXPECTED_SDK_ERROR, "Terminal is already initialized")
            }
            return TerminalGraph.terminal(context.applicationContext, tokenProvider, listener).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): Terminal =
            instance ?: throw IllegalStateException("initTerminal must be called before getInstance")
    }
}
