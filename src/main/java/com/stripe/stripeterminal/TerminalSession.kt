/*
 * Runs terminal commands such as reader discovery and connection, payment, refund and SetupIntent
 * collection, intent API calls, reader display and software updates, each wrapped as an operation
 * object. Operations go through one executor, which by default has a single thread, so they run
 * one at a time in the order submitted. The session tracks the running operation and the last one
 * that succeeded in two shared fields. Each operation reports through its own callback, the status
 * manager and the SDK operation log. A refund must be collected by the operation that succeeded
 * just before processRefund runs, because the refund parameters are read from the previous
 * operation. Listing locations skips the queue and runs in a coroutine.
 */
package com.stripe.stripeterminal

import com.stripe.core.currency.Amount
import com.stripe.core.stripeterminal.log.Log
import com.stripe.core.stripeterminal.log.TraceManager
import com.stripe.core.transaction.ChargeAttempt.ExtendedAttempt
import com.stripe.core.transaction.TransactionRepository
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.callable.Cancelable
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.ErrorCallback
import com.stripe.stripeterminal.external.callable.LocationListCallback
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.PaymentMethodCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.callable.RefundCallback
import com.stripe.stripeterminal.external.callable.SetupIntentCallback
import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.CollectConfiguration
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.ListLocationsParameters
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.PaymentMethod
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.ReadReusableCardParameters
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.Refund
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentCancellationParameters
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.internal.common.Adapter
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager
import com.stripe.stripeterminal.internal.common.PaymentMethodCollectionType
import com.stripe.stripeterminal.internal.common.PaymentMethodCollectionType.Sale
import com.stripe.stripeterminal.internal.common.PaymentMethodCollectionType.StrongCustomerAuthentication
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.callable.ProxyReaderListener
import com.stripe.stripeterminal.internal.common.extensions.DeviceTypeExtensions.isMposDevice
import com.stripe.stripeterminal.internal.common.extensions.DeviceTypeExtensions.isShopifyDevice
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import com.stripe.stripeterminal.introspection.LocationServicesValidator
import com.stripe.stripeterminal.log.SdkRequest
import com.stripe.stripeterminal.log.SdkResponse
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The primary constructor lets the caller supply the executor, and every queued operation runs on
 * it. The collaborators are shared by all inner operation classes, which reach them through the
 * enclosing instance.
 */
internal open class TerminalSession internal constructor(
    internal val adapter: Adapter,
    private val apiClient: ApiClient,
    private val locationValidator: LocationServicesValidator,
    internal val statusManager: TerminalStatusManager,
    private val connectionTokenManager: ConnectionTokenManager,
    private val sessionTokenManager: SessionTokenManager,
    private val proxyResourceRepository: ProxyResourceRepository,
    private val chargeAttemptManager: ChargeAttemptManager,
    private val transactionRepository: TransactionRepository,
    private val readerBatteryInfoPoller: ReaderBatteryInfoPoller,
    private val traceManager: TraceManager,
    private val executorService: ExecutorService
) {
    /**
     * Supplies a single-thread executor, so queued operations never overlap and start in
     * submission order.
     */
    internal constructor(
        adapter: Adapter,
        apiClient: ApiClient,
        locationValidator: LocationServicesValidator,
        statusManager: TerminalStatusManager,
        connectionTokenManager: ConnectionTokenManager,
        sessionTokenManager: SessionTokenManager,
        proxyResourceRepository: ProxyResourceRepository,
        chargeAttemptManager: ChargeAttemptManager,
        transactionRepository: TransactionRepository,
        readerBatteryInfoPoller: ReaderBatteryInfoPoller,
        traceManager: TraceManager
    ) : this(
        adapter,
        apiClient,
        locationValidator,
        statusManager,
        connectionTokenManager,
        sessionTokenManager,
        proxyResourceRepository,
        chargeAttemptManager,
        transactionRepository,
        readerBatteryInfoPoller,
        traceManager,
        Executors.newSingleThreadExecutor()
    )

    /**
     * Used only by listLocations. The SupervisorJob stops one failing launch from cancelling the
     * others, and work runs on the Default dispatcher instead of the operation executor.
     */
    private val apiRequestScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Set by Operation.onSuccess to the operation that just succeeded. ProcessRefundOperation
     * reads it to find the collected refund parameters, so any other successful operation in
     * between replaces the value it needs. reset clears it.
     */
    private var previousOperationInProgress: Operation = NullOperation()
    /**
     * Holds the operation the executor started most recently. Success, failure or a successful
     * cancel sets it back to a NullOperation, and enqueueOperation replaces it with the next
     * operation to run.
     */
    private var operationInProgress: Operation = NullOperation()

    /**
     * Performs the collection of a payment method for the specified PaymentIntent.
     */
    fun collectPaymentMethod(
        intent: PaymentIntent,
        callback: PaymentIntentCallback,
        collectConfiguration: CollectConfiguration?
    ): com.stripe.stripeterminal.external.callable.Cancelable {
        // When no configuration is passed, tipping is not skipped. The flag is captured now and
        // later chooses the Sale collection type only when no SCA re-collection applies.
        CollectPaymentMethodOperation(
            intent,
            collectConfiguration?.skipTipping ?: false,
            callback
        ).let {
            // The operation is queued before the caller receives the handle. A cancel that arrives
            // before the executor starts it marks it canceled, and execute then only logs a
            // canceled response.
            enqueueOperation(it)
            return Cancelable(it)
        }
    }

    /**
     * Performs the collection of a payment method for the specified [RefundParameters].
     * This function must be called before calling processRefund.
     */
    fun collectRefundPaymentMethod(
        refundParams: RefundParameters,
        callback: Callback
    ): com.stripe.stripeterminal.external.callable.Cancelable {
        // The refund parameters stay on the operation. After it succeeds it becomes
        // previousOperationInProgress, and processRefund takes the parameters from there.
        CollectRefundPaymentMethodOperation(refundParams, callback).let {
            enqueueOperation(it)
            return Cancelable(it)
        }
    }

    /**
     * Consent is not checked here. CollectSetupIntentPaymentMethodOperation checks it when it
     * runs, so a missing consent reaches the callback as CUSTOMER_CONSENT_REQUIRED.
     */
    fun collectSetupIntentPaymentMethod(
        intent: SetupIntent,
        customerConsentCollected: Boolean,
        callback: SetupIntentCallback
    ): com.stripe.stripeterminal.external.callable.Cancelable =
        CollectSetupIntentPaymentMethodOperation(intent, customerConsentCollected, callback).let {
            enqueueOperation(it)
            Cancelable(it)
        }

    /**
     * Attempts to connect to a reader. If the connection fails because a reader is already connected,
     * the connected reader is not disconnected.
     *
     * @param reader The reader to connect to, obtained through reader discovery.
     * @param config The connection configuration for the reader.
     * @param listener The reader listener to register for the connection.
     * @param callback The callback to notify the client of the success or failure of the connection.
     */
    fun connectReader(
        reader: Reader,
        config: ConnectionConfiguration,
        listener: ProxyReaderListener = ProxyReaderListener(),
        callback: ReaderCallback
    ) {
        // Discovery is cancelled on the caller's thread before the connect is queued. No cancel
        // handle is returned, so a queued connect cannot be withdrawn through this method.
        adapter.cancelDiscoverReaders(true)
        ConnectReaderOperation(
            reader,
            config,
            listener,
            callback
        ).let {
            enqueueOperation(it)
        }
    }

    /**
     * Starts reader discovery; discovered readers are reported through the listener.
     */
    fun discoverReaders(
        config: DiscoveryConfiguration,
        listener: DiscoveryListener,
        callback: Callback
    ): com.stripe.stripeterminal.external.callable.Cancelable {
        // Discovered readers reach the listener, while the callback reports only whether starting
        // discovery succeeded. The returned handle cancels discovery through
        // DiscoverReadersOperation.startCancel.
        DiscoverReadersOperation(
            config,
            listener,
            callback
        ).let {
            enqueueOperation(it)
            return Cancelable(it)
        }
    }

    /**
     * Stops battery polling only when the connected reader has a Bluetooth or USB device. With no
     * reader connected, both checks are null and nothing happens.
     */
    fun endReaderBatteryPolling() {
        if (getConnectedReader()?.bluetoothDevice != null ||
            getConnectedReader()?.usbDevice != null) {
            readerBatteryInfoPoller.endPolling()
        }
    }

    /**
     * Will start asynchronous installation of the available update on a device.
     * Throws [TerminalException] if no reader is connected or the reader type does not support it.
     */
    fun installAvailableUpdate() {
        // Unlike the queued commands, this method throws on the caller's thread when no reader is
        // connected or the reader is not mPOS. It does not report these cases through a callback.
        val reader = statusManager.connectedReader
            ?: throw TerminalException(TerminalErrorCode.NOT_CONNECTED_TO_READER, "No connected reader")

        val isMpos = reader.deviceType.isMposDevice()
        // The two branches cover every reader: mPOS readers go on to the install path, and all
        // others get UNSUPPORTED_OPERATION.
        when {
            isMpos -> installAvailableUpdateOnMpos(reader)
            !isMpos ->
                throw TerminalException(
                    TerminalErrorCode.UNSUPPORTED_OPERATION, "This operation is not supported for this reader type"
                )
        }
    }

    /**
     * Uses the same Bluetooth-or-USB guard as start and end polling, so readers without either
     * device never touch the poller.
     */
    fun pauseReaderBatteryPolling() {
        if (getConnectedReader()?.bluetoothDevice != null ||
            getConnectedReader()?.usbDevice != null) {
            readerBatteryInfoPoller.pausePolling()
        }
    }

    /**
     * Attempts to process a payment whose card details have been collected immediately before this
     * call. In order to process a payment, first create a PaymentIntent by calling createPaymentIntent().
     * Then collect card details by calling collectPaymentMethod().
     *
     * This command's Operation can be canceled before its processing is complete.
     *
     * @param intent The PaymentIntent to process.
     * @param callback The callback to notify the client of the success or failure of the Operation.
     */
    fun processPayment(intent: PaymentIntent, callback: PaymentIntentCallback): com.stripe.stripeterminal.external.callable.Cancelable =
        ProcessPaymentOperation(
            intent,
            callback
        ).let {
            enqueueOperation(it)
            Cancelable(it)
        }

    /**
     * Attempts to collect a reusable card using the payment terminal.
     *
     * This command's Operation can be canceled before collection is complete.
     *
     * @param params The parameters for constructing the PaymentMethod.
     * @param callback The callback to notify the client of the success or failure of the Operation.
     * @return A cancelable object that can be used to cancel the Operation before it is completed.
     */
    fun readReusableCard(params: ReadReusableCardParameters, callback: PaymentMethodCallback): com.stripe.stripeterminal.external.callable.Cancelable =
        ReadReusableCardOperation(
            params,
            callback
        ).let {
            enqueueOperation(it)
            Cancelable(it)
        }

    /**
     * Only swaps in fresh NullOperations. An operation already running on the executor is neither
     * cancelled nor failed. After a reset, processRefund fails with UNEXPECTED_OPERATION until a
     * refund is collected again.
     */
    fun reset() {
        previousOperationInProgress = NullOperation()
        operationInProgress = NullOperation()
    }

    /**
     * The poller receives a lambda that queues a ReaderBatteryInfoPollingOperation on each tick.
     * Polls therefore run on the same executor as client commands and wait behind anything already
     * submitted.
     */
    fun startReaderBatteryPolling() {
        if (getConnectedReader()?.bluetoothDevice != null ||
            getConnectedReader()?.usbDevice != null) {
            readerBatteryInfoPoller.startPolling {
                enqueueReaderBatteryInfoPollingOperation()
            }
        }
    }

    /**
     * All queued work goes through here. When the task runs, an operation still marked as in
     * progress is cleared first. An InternalOperation gets cancel(), which does nothing by
     * default. Any other operation is failed with UNEXPECTED_SDK_ERROR, so its client callback is
     * called. An operation that finished normally has already reset the slot to a NullOperation,
     * so that branch is reached only for one left unfinished.
     */
    private fun enqueueOperation(operation: Operation) {
        executorService.submit(
            Runnable {
                operationInProgress.let { op ->
                    if (op is InternalOperation) {
                        op.cancel()
                    } else {
                        op.onFailure(
                            TerminalException(
                                TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                                "Operation in progress wasn't completed before starting new operation"
                            )
                        )
                    }
                }

                // The slot is set before run so that onSuccess, onFailure and onCancelSuccess
                // inside the operation clear the right slot and record the right previous
                // operation.
                operationInProgress = operation

                // ExternalOperation.run already turns TerminalExceptions from execute into
                // onFailure. This catch handles other throwables, exceptions from sdkRequest or
                // from client callbacks, and anything an internal operation throws. It reports
                // through whatever operationInProgress holds at that moment, so after the
                // operation has already cleared the slot, the NullOperation only logs.
                try {
                    operation.run()
                } catch (th: Throwable) {
                    LOGGER.e(th)
                    operationInProgress.onFailure(
                        TerminalException(
                            TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                            "Unexpected failure",
                            th
                        )
                    )
                }
            }
        )
    }

    /**
     * Only TerminalExceptions are swallowed, and they are logged as warnings. Callers are session
     * expiry, a failed connect and a failed required mPOS update, and each still reports its own
     * failure after this call.
     */
    private fun emergencyDisconnectReader() {
        try {
            adapter.disconnectReader()
        } catch (terminalException: TerminalException) {
            LOGGER.w(terminalException)
        }
    }

    /**
     * Called by the poller's lambda and by a polling operation that finds the terminal not ready,
     * so each retry joins the back of the queue.
     */
    private fun enqueueReaderBatteryInfoPollingOperation() {
        enqueueOperation(ReaderBatteryInfoPollingOperation())
    }

    /**
     * Shopify devices are asked for an update through the adapter. Other mPOS readers use the
     * update cached on the reader model, which handleMposDevice stores when a non-required update
     * is found at connect time.
     */
    private fun installAvailableUpdateOnMpos(reader: Reader) {
        val updateAvailable = if (reader.deviceType.isShopifyDevice()) {
            adapter.checkForUpdate(false)
        } else {
            reader.availableUpdate
        }

        // With nothing to install, the status manager is told at once that the install finished
        // with no reader and no update, and no operation is queued.
        if (updateAvailable == null) {
            statusManager.finishInstallingUpdate(null, null)
        } else {
            // This user-requested install sets the flag to false, while the connect-time path in
            // handleMposDevice sets it to true for required updates.
            updateAvailable.onlyInstallRequiredUpdates = false
            val callback = InstallUpdateCallback(reader, this, updateAvailable)
            // The operation installs the connected reader's cached availableUpdate. When that
            // value is null, InstallUpdateOperation skips adapter.installUpdate and still
            // succeeds, so InstallUpdateCallback reports success.
            val operation = InstallUpdateOperation(statusManager.connectedReader?.availableUpdate, callback)
            // Register the cancelable before the operation is queued.
            statusManager.startInstallingUpdate(updateAvailable, Cancelable(operation))
            // Queuing the operation makes it replace whatever operation is current when the
            // executor reaches it.
            enqueueOperation(operation)
        }
    }

    /**
     * Attempt to cancel a PaymentIntent directly.
     */
    fun cancelPaymentIntent(
        intent: PaymentIntent,
        callback: PaymentIntentCallback
    ) = enqueueOperation(CancelPaymentIntentOperation(intent, callback))

    /**
     * Attempt to cancel a SetupIntent directly.
     */
    fun cancelSetupIntent(
        setupIntent: SetupIntent,
        params: SetupIntentCancellationParameters,
        callback: SetupIntentCallback
    ) {
        // Goes straight to the API client with the caller's cancellation parameters. The callback
        // receives the SetupIntent that the API returns.
        enqueueOperation(CancelSetupIntentOperation(setupIntent, params, callback))
    }

    /**
     * Clear any previously cached credentials.
     */
    fun clearCachedCredentials() = sessionTokenManager.clear()

    /**
     * Clear any previously set display text.
     */
    fun clearReaderDisplay(callback: Callback) = enqueueOperation(ClearReaderDisplayOperation(callback))

    /**
     * Attempt to confirm a SetupIntent directly. Card details must have been previously collected for
     * the Intent to be confirmed.
     */
    fun confirmSetupIntent(
        intent: SetupIntent,
        callback: SetupIntentCallback
    ) {
        // ConfirmSetupIntentOperation uses the payment the adapter collected earlier, so a
        // SetupIntent collection should succeed before this call.
        enqueueOperation(ConfirmSetupIntentOperation(intent, callback))
    }

    /**
     * Create a new PaymentIntent.
     *
     * @param params Parameters used to create the PaymentIntent.
     * @param callback A callback for the new PaymentIntent.
     */
    fun createPaymentIntent(
        params: PaymentIntentParameters,
        callback: PaymentIntentCallback
    ) {
        // Creation goes through the proxy resource repository, whose backing repository
        // DiscoverReadersOperation selects from the discovery configuration.
        enqueueOperation(CreatePaymentIntentOperation(params, callback))
    }

    /**
     * Create a new SetupIntent.
     *
     * @param params Parameters used to create the SetupIntent.
     * @param callback A callback for the new SetupIntent.
     */
    fun createSetupIntent(
        params: SetupIntentParameters,
        callback: SetupIntentCallback
    ) {
        // Goes through the same proxy repository as PaymentIntent creation, so it depends on
        // discovery having configured it.
        enqueueOperation(CreateSetupIntentOperation(params, callback))
    }

    /**
     * Disconnect from a reader that was previously connected.
     *
     * @param callback A callback to notify the client of successful disconnection or failure of the Operation.
     */
    fun disconnectReader(callback: Callback) = enqueueOperation(DisconnectReaderOperation(callback))

    /**
     * @return Reader that is currently connected or null if no Reader is connected.
     */
    fun getConnectedReader(): Reader? = statusManager.connectedReader

    /**
     * Returns the current connection status.
     *
     * @return ConnectionStatus of the currently connected device.
     */
    fun getConnectionStatus(): ConnectionStatus = statusManager.connectionStatus

    /**
     * Returns the current payment status.
     *
     * @return PaymentStatus of the terminal.
     */
    fun getPaymentStatus(): PaymentStatus = statusManager.paymentStatus

    /**
     * Attempt to fetch a list of locations from the Stripe backend asynchronously.
     *
     * @param parameters additional options.
     * @param callback the listener for the returned locations.
     */
    fun listLocations(
        parameters: ListLocationsParameters,
        callback: LocationListCallback
    ) {
        // Runs outside the operation queue, so it neither waits for nor disturbs
        // operationInProgress. The callback is invoked on a Default dispatcher thread, not the
        // executor thread.
        apiRequestScope.launch {
            try {
                // A connection token is requested from connectionTokenManager on every call, and
                // the session token is not used.
                val response = apiClient.listLocations(parameters, connectionTokenManager.getToken())
                callback.onSuccess(response.locations, response.hasMore)
            } catch (exception: TerminalException) {
                callback.onFailure(exception)
            } catch (th: Throwable) {
                LOGGER.e("Unknown error listing locations from API", th)
                callback.onFailure(
                    TerminalException(
                        TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "Unknown error listing locations from API",
                        th
                    )
                )
            }
        }
    }

    /**
     * Attempts to process a refund. In order to process a refund, first the card details
     * necessary must be collected by calling #collectRefundPaymentMethod().
     */
    fun processRefund(callback: RefundCallback) {
        // Takes no refund details itself. ProcessRefundOperation reads them from the
        // collect-refund operation that succeeded just before it.
        enqueueOperation(ProcessRefundOperation(callback))
    }

    /**
     * Retrieves the latest state of the [PaymentIntent] affiliated to the provided client secret.
     *
     * @param clientSecret The client secret of the PaymentIntent to retrieve.
     * @param callback Callback notifying the client about the operation's response
     */
    fun retrievePaymentIntent(
        clientSecret: String,
        callback: PaymentIntentCallback
    ) {
        // When activation has stored a session token, RetrievePaymentIntentOperation fetches
        // without a connection token. Otherwise it fetches one first.
        enqueueOperation(RetrievePaymentIntentOperation(clientSecret, callback))
    }

    /**
     * Retrieve the latest state of the SetupIntent associated with the provided client secret.
     *
     * @param clientSecret SetupIntent's client secret.
     */
    fun retrieveSetupIntent(clientSecret: String, callback: SetupIntentCallback) {
        // Follows the same rule as retrievePaymentIntent: a connection token is fetched only when
        // no session token is cached.
        enqueueOperation(RetrieveSetupIntentOperation(clientSecret, callback))
    }

    /**
     * Command a physical reader to display a Cart.
     */
    fun setReaderDisplay(cart: Cart, callback: Callback) {
        // The adapter call runs on the executor thread, and any TerminalException it throws
        // reaches the callback through onFailure.
        enqueueOperation(SetReaderDisplayOperation(cart, callback))
    }

    /**
     * Base class for queued work. The started and completed flags let
     * CancelableOperation.startCancel decide whether a cancel can still win. onSuccess and
     * onFailure maintain the session's two operation slots.
     */
    internal abstract inner class Operation {
        /**
         * Only onSuccess sets this flag. A failed or cancelled operation keeps false.
         */
        var completed = false
        /**
         * Set at the very start of run. Cancel requests that arrive before it is set are honored
         * without touching the adapter.
         */
        var started = false

        /**
         * Logs the error and clears the current slot. It sets neither completed nor
         * previousOperationInProgress, so a failed operation never counts as the previous one.
         */
        internal open fun onFailure(terminalException: TerminalException) {
            LOGGER.e(terminalException)
            operationInProgress = NullOperation()
        }

        /**
         * The previous slot is copied from operationInProgress before that slot is cleared. This
         * records the right operation only when this operation is the current one, which
         * enqueueOperation ensures for queued work.
         */
        internal open fun onSuccess() {
            completed = true
            previousOperationInProgress = operationInProgress
            operationInProgress = NullOperation()
        }

        /**
         * Subclasses call this first so that started is true before any work begins.
         */
        internal open fun run() {
            started = true
        }
    }

    /**
     * Operations that have no client callback. When a newer operation starts, enqueueOperation
     * calls cancel on them instead of failing them. NullOperation and
     * ReaderBatteryInfoPollingOperation keep the empty default.
     */
    internal open inner class InternalOperation : Operation() {
        open fun cancel() = Unit
    }

    /**
     * Marks that nothing is in progress, so the slots never hold null and no null checks are
     * needed.
     */
    private inner class NullOperation : InternalOperation()

    /**
     * Adds a client callback and SDK operation logging to Operation. run logs the start, execute
     * does the work, and any TerminalException is routed to onFailure, which logs the end and
     * notifies the callback. Subclasses cast the callback to their own type.
     */
    internal abstract inner class ExternalOperation(val callback: ErrorCallback) : Operation() {
        /**
         * The base class clears the slot first. On SESSION_EXPIRED the cached session tokens are
         * cleared and the reader is force-disconnected before the client hears of the failure.
         */
        override fun onFailure(terminalException: TerminalException) {
            super.onFailure(terminalException)
            if (terminalException.errorCode == TerminalErrorCode.SESSION_EXPIRED) {
                sessionTokenManager.clear()
                emergencyDisconnectReader()
            }
            LOGGER.endOperation(
                SdkResponse.failure(terminalException),
                IDENTIFIER
            )
            callback.onFailure(terminalException)
        }

        /**
         * Subclasses call this with their result and then notify their own callback, so the end of
         * the operation is logged before the client learns of it.
         */
        internal open fun onSuccess(sdkResponse: SdkResponse) {
            super.onSuccess()
            LOGGER.endOperation(
                sdkResponse,
                IDENTIFIER
            )
        }

        /**
         * sdkRequest is called outside the try. An exception there, or a side effect such as
         * starting or ending a trace session, happens before execute runs and is not turned into
         * onFailure here.
         */
        override fun run() {
            super.run()
            LOGGER.startOperation(sdkRequest(), IDENTIFIER)
            try {
                execute()
            } catch (terminalException: TerminalException) {
                onFailure(terminalException)
            }
        }

        /**
         * Implementations either finish by calling an onSuccess overload or throw a
         * TerminalException for run to handle.
         */
        abstract fun execute()

        fun isCompleted(): Boolean {
            return completed
        }

        /**
         * Builds the request logged at operation start. Connect and disconnect also start or end a
         * trace session here.
         */
        abstract fun sdkRequest(): SdkRequest
    }

    /**
     * Handles cancellation in three cases. Before the operation starts, a cancel just sets
     * canceled and succeeds. After it completes, a cancel fails with CANCEL_FAILED. While it is
     * running, the base does nothing, and subclasses override startCancel to stop the adapter and
     * report through onCancelSuccess or onCancelFailure.
     */
    internal abstract inner class CancelableOperation(callback: ErrorCallback) : ExternalOperation(callback) {
        /**
         * Set only by startCancel before run begins. execute checks it so that a cancelled
         * operation never calls the adapter.
         */
        var canceled = false
        /**
         * Stored by each startCancel call, and a later request overwrites an earlier one.
         * onSuccess uses it to tell a canceller that the operation finished first.
         */
        private var cancellationCallback: Callback? = null

        /**
         * For a cancelled operation, only a canceled response is logged. The client callback is
         * not called, and the canceller was already told of success in startCancel.
         */
        override fun execute() {
            if (!canceled) {
                executeIfNotCanceled()
            } else {
                LOGGER.endOperation(
                    SdkResponse.canceled(),
                    IDENTIFIER
                )
            }
        }

        /**
         * Clears the current slot without recording a previous operation. It expects startCancel
         * to have stored a cancellation callback first.
         */
        fun onCancelSuccess() {
            operationInProgress = NullOperation()
            cancellationCallback!!.onSuccess()
        }

        abstract fun executeIfNotCanceled()

        /**
         * Reports to the stored cancellation callback only. The operation itself keeps running and
         * still reports its own result.
         */
        fun onCancelFailure(terminalException: TerminalException) {
            cancellationCallback!!.onFailure(terminalException)
        }

        /**
         * When a cancel was requested while the operation ran and it still succeeded, the
         * canceller receives CANCEL_FAILED after the success is logged.
         */
        override fun onSuccess(sdkResponse: SdkResponse) {
            super.onSuccess(sdkResponse)
            cancellationCallback?.onFailure(
                TerminalException(
                    TerminalErrorCode.CANCEL_FAILED,
                    "Operation completed before it could be canceled"
                )
            )
        }

        /**
         * Example: when a cancel arrives while the operation waits in the queue, started is false,
         * so canceled becomes true and the callback succeeds immediately. When it arrives after
         * onSuccess, completed is true and the callback gets CANCEL_FAILED. When it arrives
         * mid-run, neither branch applies, and the subclass decides.
         */
        internal open fun startCancel(callback: Callback) {
            cancellationCallback = callback
            if (!started) {
                canceled = true
                callback.onSuccess()
            } else if (completed) {
                callback.onFailure(
                    TerminalException(
                        TerminalErrorCode.CANCEL_FAILED,
                        "Operation completed before it could be canceled"
                    )
                )
            }
        }
    }

    /**
     * Retrieves a PaymentIntent by client secret. It authenticates with the cached session token
     * when activation set one, and otherwise with a connection token.
     */
    private inner class RetrievePaymentIntentOperation(
        private val clientSecret: String,
        callback: PaymentIntentCallback
    ) : ExternalOperation(callback) {
        /**
         * Both branches return a PaymentIntent, which goes straight to onSuccess. Errors from the
         * API or the token manager surface as TerminalExceptions through run.
         */
        override fun execute() =
            if (sessionTokenManager.stripeSessionToken != null) {
                apiClient.retrievePaymentIntent(clientSecret)
            } else {
                apiClient.retrievePaymentIntent(clientSecret, connectionTokenManager.getToken())
            }.let {
                onSuccess(it)
            }

        /**
         * Logs the intent as the response and then hands the same object to the client.
         */
        fun onSuccess(paymentIntent: PaymentIntent) {
            super.onSuccess(SdkResponse.success(paymentIntent))
            (callback as PaymentIntentCallback).onSuccess(paymentIntent)
        }

        override fun sdkRequest(): SdkRequest = SdkRequest.retrievePaymentIntent()
    }

    /**
     * Works like the PaymentIntent retrieval, but it logs a success response without the
     * SetupIntent.
     */
    private inner class RetrieveSetupIntentOperation(
        private val clientSecret: String,
        callback: SetupIntentCallback
    ) : ExternalOperation(callback) {
        private fun onSuccess(setupIntent: SetupIntent) {
            super.onSuccess(SdkResponse.success())
            (callback as SetupIntentCallback).onSuccess(setupIntent)
        }

        override fun execute() =
            if (sessionTokenManager.stripeSessionToken != null) {
                apiClient.retrieveSetupIntent(clientSecret)
            } else {
                apiClient.retrieveSetupIntent(clientSecret, connectionTokenManager.getToken())
            }.let {
                onSuccess(it)
            }

        override fun sdkRequest(): SdkRequest {
            return SdkRequest.retrieveSetupIntent()
        }
    }

    /**
     * Creates the intent through the proxy repository selected during discovery and returns the
     * created intent to the client.
     */
    private inner class CreatePaymentIntentOperation(
        private val params: PaymentIntentParameters,
        callback: PaymentIntentCallback
    ) : ExternalOperation(callback) {
        override fun execute() {
            onSuccess(proxyResourceRepository.createPaymentIntent(params))
        }

        fun onSuccess(paymentIntent: PaymentIntent) {
            super.onSuccess(SdkResponse.success(paymentIntent))
            (callback as PaymentIntentCallback).onSuccess(paymentIntent)
        }

        override fun sdkRequest(): SdkRequest {
            return SdkRequest.createPaymentIntent(params)
        }
    }

    private inner class CreateSetupIntentOperation(
        private val params: SetupIntentParameters,
        callback: SetupIntentCallback
    ) : ExternalOperation(callback) {
        override fun execute() = onSuccess(proxyResourceRepository.createSetupIntent(params))

        fun onSuccess(setupIntent: SetupIntent) {
            super.onSuccess(SdkResponse.success(setupIntent))
            (callback as SetupIntentCallback).onSuccess(setupIntent)
        }

        override fun sdkRequest(): SdkRequest {
            return SdkRequest.createSetupIntent(params)
        }
    }

    /**
     * Cancels through the API client directly, without the proxy repository and without passing a
     * connection token.
     */
    private inner class CancelPaymentIntentOperation(
        private val intent: PaymentIntent,
        callback: PaymentIntentCallback
    ) : ExternalOperation(callback) {
        override fun execute() = onSuccess(apiClient.cancelPaymentIntent(intent))

        fun onSuccess(canceledIntent: PaymentIntent) {
            super.onSuccess(SdkResponse.success(canceledIntent))
            (callback as PaymentIntentCallback).onSuccess(canceledIntent)
        }

        override fun sdkRequest(): SdkRequest {
            return SdkRequest.cancelPaymentIntent(intent)
        }
    }

    /**
     * Passes the caller's cancellation parameters to the API client and to the logged request. The
     * logged success response carries no payload.
     */
    private inner class CancelSetupIntentOperation(
        private val setupIntent: SetupIntent,
        private val cancelParams: SetupIntentCancellationParameters,
        callback: SetupIntentCallback
    ) : ExternalOperation(callback) {
        private fun onSuccess(setupIntent: SetupIntent) {
            super.onSuccess(SdkResponse.success())
            (callback as SetupIntentCallback).onSuccess(setupIntent)
        }

        override fun execute() = onSuccess(apiClient.cancelSetupIntent(setupIntent, cancelParams))

        override fun sdkRequest(): SdkRequest {
            return SdkRequest.cancelSetupIntent(setupIntent, cancelParams)
        }
    }

    /**
     * The adapter call runs on the executor thread. The client hears of success only after the
     * adapter returns without throwing.
     */
    private inner class SetReaderDisplayOperation(val cart: Cart, callback: Callback) : ExternalOperation(callback) {
        override fun execute() {
            adapter.setReaderDisplay(cart)
            onSuccess()
        }

        /**
         * Overrides the no-argument Operation.onSuccess so that this completion goes through
         * ExternalOperation and is logged before the client callback.
         */
        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }

        override fun sdkRequest(): SdkRequest {
            return SdkRequest.setReaderDisplay(cart)
        }
    }

    /**
     * Has the same shape as SetReaderDisplayOperation, but with no cart to log.
     */
    private inner class ClearReaderDisplayOperation(callback: Callback) : ExternalOperation(callback) {
        override fun execute() {
            adapter.clearReaderDisplay()
            onSuccess()
        }

        /**
         * Routes the no-argument success through the logging overload before notifying the client,
         * just as SetReaderDisplayOperation does.
         */
        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }

        override fun sdkRequest(): SdkRequest {
            return SdkRequest.clearReaderDisplay()
        }
    }

    /**
     * The adapter disconnect runs on the executor thread. A TerminalException it throws reaches
     * the client through onFailure, and on SESSION_EXPIRED it triggers a second, emergency
     * disconnect.
     */
    private inner class DisconnectReaderOperation(callback: Callback) : ExternalOperation(callback) {
        override fun execute() {
            adapter.disconnectReader()
            onSuccess()
        }

        /**
         * Routes the success through ExternalOperation so the disconnect is logged before the
         * client is told.
         */
        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }

        /**
         * The trace session started by ConnectReaderOperation.sdkRequest ends here, when the start
         * of the operation is logged. It therefore ends before the adapter disconnects and whether
         * or not the disconnect succeeds.
         */
        override fun sdkRequest(): SdkRequest {
            return SdkRequest.disconnectReader().apply {
                traceManager.endSession()
            }
        }
    }

    /*
     * Reports the end of an update installation started through installAvailableUpdate
     * to the status manager.
     */ internal inner class InstallUpdateCallback(
        private val reader: Reader?,
        private val terminalSession: TerminalSession,
        private val softwareUpdate: ReaderSoftwareUpdate
    ) : Callback {
        /**
         * Reports the reader captured when the install was requested, together with a null update.
         */
        override fun onFailure(exception: TerminalException) {
            terminalSession.statusManager.finishInstallingUpdate(reader, null)
        }

        /**
         * The connected reader is read again at completion, so the status manager receives the
         * current reader model together with the installed update.
         */
        override fun onSuccess() {
            terminalSession.statusManager.finishInstallingUpdate(
                terminalSession.getConnectedReader(),
                softwareUpdate
            )
        }
    }

    /**
     * Used for updates that connect installs because they are already required. On success it
     * restarts the reader session. On failure it drops the connection.
     */
    internal inner class MposInstallUpdateCallback(
        val terminalSession: TerminalSession,
        val reader: Reader,
        val softwareUpdate: ReaderSoftwareUpdate
    ) : Callback {
        /**
         * The status manager is told about the finished install before the adapter restarts the
         * session. A failed restart is only logged and does not change the reported result.
         */
        override fun onSuccess() {
            terminalSession.statusManager.finishInstallingUpdate(
                terminalSession.getConnectedReader(),
                softwareUpdate
            )
            try {
                terminalSession.adapter.startSession(reader)
            } catch (terminalException: TerminalException) {
                LOGGER.w(terminalException)
            }
        }

        /**
         * Disconnects before reporting the failed install, so a failed required update leaves the
         * reader disconnected.
         */
        override fun onFailure(e: TerminalException) {
            terminalSession.emergencyDisconnectReader()
            terminalSession.statusManager.finishInstallingUpdate(reader, null)
        }
    }

    /**
     * Collects a card for a SetupIntent. It refuses to run without customer consent, and it
     * switches to strong customer authentication when the charge attempt manager holds a
     * re-collection for this intent.
     */
    private inner class CollectSetupIntentPaymentMethodOperation(
        private val setupIntent: SetupIntent,
        private val customerConsentCollected: Boolean,
        callback: SetupIntentCallback
    ) : CancelableOperation(callback) {
        /**
         * Evaluated on each read. It is true only when the current charge attempt is an
         * ExtendedAttempt whose id equals this SetupIntent's id.
         */
        private val isCollectionForSca: Boolean
            get() {
                val chargeAttempt = chargeAttemptManager.getChargeAttempt()
                return chargeAttempt is ExtendedAttempt && chargeAttempt.id == setupIntent.id
            }

        /**
         * The logged response is built before the collected data is attached. The data may be null
         * and is written onto the caller's SetupIntent object before the callback.
         */
        private fun onSuccess(paymentMethodData: PaymentMethodData?) {
            super.onSuccess(SdkResponse.success(setupIntent))
            setupIntent.paymentMethodData = paymentMethodData
            (callback as SetupIntentCallback).onSuccess(setupIntent)
        }

        override fun executeIfNotCanceled() {
            // Runs before location validation and before any status change, so a missing consent
            // fails without putting the status manager into waiting for input.
            if (!customerConsentCollected) {
                throw TerminalException(
                    TerminalErrorCode.CUSTOMER_CONSENT_REQUIRED,
                    "This command requires cardholder consent to be collected before it can take place"
                )
            }

            // Location services are validated first, and the status manager moves to waiting for
            // input before the adapter starts collecting.
            locationValidator.validateLocationServices()
            statusManager.waitForInput()
            onSuccess(
                adapter.collectPaymentMethod(
                    if (isCollectionForSca) {
                        PaymentMethodCollectionType.StrongCustomerAuthentication(
                            id = setupIntent.id,
                            amount = Amount(0, "usd"),
                            requirement = StrongCustomerAuthentication.Requirement.GENERIC
                        )
                    } else {
                        PaymentMethodCollectionType.SetupIntent(setupIntent.id)
                    }
                )
            )
        }

        /**
         * The payment flow ends before the base failure handling notifies the client, so the
         * status has changed by the time the callback runs.
         */
        override fun onFailure(terminalException: TerminalException) {
            statusManager.endPaymentFlow()
            super.onFailure(terminalException)
        }

        override fun sdkRequest(): SdkRequest = SdkRequest.collectSetupIntentPaymentMethod(setupIntent)

        override fun startCancel(callback: Callback) {
            super.startCancel(callback)
            if (!completed) {
                // Only cancel the collection if the operation has not completed yet.
                adapter.cancelCollectPaymentMethod()
                // The payment flow ends before onCancelSuccess clears the slot and tells the
                // canceller.
                statusManager.endPaymentFlow()
                onCancelSuccess()
            }
        }
    }

    /**
     * Collects a payment method for a PaymentIntent and stores it on the intent, where
     * ProcessPaymentOperation requires it later.
     */
    private inner class CollectPaymentMethodOperation(
        private val intent: PaymentIntent,
        private val isSkipTippingConfigSet: Boolean,
        callback: PaymentIntentCallback
    ) : CancelableOperation(callback) {
        private val isCollectionForSca: Boolean
            get() {
                val chargeAttempt = chargeAttemptManager.getChargeAttempt()
                return chargeAttempt is ExtendedAttempt && chargeAttempt.id == intent.id
            }

        /**
         * A stricter form of isCollectionForSca that also requires the attempt to demand online or
         * offline PIN. It is checked first in executeIfNotCanceled.
         */
        private val isCollectionForOnlineOrOfflinePinSca: Boolean
            get() {
                val chargeAttempt = chargeAttemptManager.getChargeAttempt()
                return chargeAttempt is ExtendedAttempt &&
                    chargeAttempt.id == intent.id &&
                    chargeAttempt.requirement == 
                    ExtendedAttempt.Requirement.ONLINE_OR_OFFLINE_PIN_REQUIRED
            }

        override fun executeIfNotCanceled() {
            locationValidator.validateLocationServices()
            statusManager.waitForInput()
            // The collection amount comes from the intent, and a null currency becomes an empty
            // string.
            val amount = Amount(intent.amount, intent.currency ?: "")
            // Example: an ExtendedAttempt with this intent's id and ONLINE_OR_OFFLINE_PIN_REQUIRED
            // gives PIN-based SCA. The same id with any other requirement gives GENERIC SCA. No
            // attempt, or an attempt for another intent, gives a Sale that carries the
            // skip-tipping flag.
            val paymentMethodCollectionType =
                when {
                    isCollectionForOnlineOrOfflinePinSca -> {
                        StrongCustomerAuthentication(
                            id = intent.id,
                            amount = amount,
                            requirement = StrongCustomerAuthentication.Requirement.ONLINE_OR_OFFLINE_PIN
                        )
                    }
                    isCollectionForSca -> {
                        StrongCustomerAuthentication(
                            id = intent.id,
                            amount = amount,
                            requirement = StrongCustomerAuthentication.Requirement.GENERIC
                        )
                    }
                    else -> {
                        Sale(amount, isSkipTippingConfigSet)
                    }
                }

            // The adapter returns the collected data, and onSuccess attaches it to the intent.
            onSuccess(adapter.collectPaymentMethod(paymentMethodCollectionType))
        }

        override fun onFailure(terminalException: TerminalException) {
            statusManager.endPaymentFlow()
            super.onFailure(terminalException)
        }

        override fun sdkRequest(): SdkRequest = SdkRequest.collectPaymentMethod(intent)

        /**
         * The intent is logged before the data is attached. The caller receives the same mutated
         * intent object.
         */
        fun onSuccess(data: PaymentMethodData) {
            super.onSuccess(SdkResponse.success(intent))
            intent.paymentMethodData = data
            (callback as PaymentIntentCallback).onSuccess(intent)
        }

        /**
         * Stops the adapter's collection and ends the payment flow without checking the completed
         * flag, then reports a successful cancel.
         */
        override fun startCancel(callback: Callback) {
            super.startCancel(callback)
            adapter.cancelCollectPaymentMethod()
            statusManager.endPaymentFlow()
            onCancelSuccess()
        }
    }

    /**
     * Collects the card for a refund. Its parameters are later read by ProcessRefundOperation
     * through previousOperationInProgress.
     */
    private inner class CollectRefundPaymentMethodOperation(
        val refundParams: RefundParameters,
        callback: Callback
    ) : CancelableOperation(callback) {
        /**
         * The adapter's return value is discarded. ProcessRefundOperation later obtains the
         * payment from adapter.collectiblePayment().
         */
        override fun executeIfNotCanceled() {
            locationValidator.validateLocationServices()
            statusManager.waitForInput()
            adapter.collectPaymentMethod(
                PaymentMethodCollectionType.Refund(
                    amount = Amount(refundParams.amount, refundParams.currency),
                    chargeId = refundParams.chargeId
                )
            )
            onSuccess()
        }

        override fun onFailure(terminalException: TerminalException) {
            statusManager.endPaymentFlow()
            super.onFailure(terminalException)
        }

        override fun sdkRequest(): SdkRequest = SdkRequest.collectRefundPaymentMethod(refundParams)

        /**
         * Once this completes, Operation.onSuccess makes this operation
         * previousOperationInProgress, which is what processRefund checks.
         */
        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }

        /**
         * Stops the adapter's collection and ends the payment flow, then reports a successful
         * cancel without consulting the completed flag.
         */
        override fun startCancel(callback: Callback) {
            super.startCancel(callback)
            adapter.cancelCollectPaymentMethod()
            statusManager.endPaymentFlow()
            onCancelSuccess()
        }
    }

    /**
     * Confirms a SetupIntent with the payment the adapter has already collected.
     */
    internal inner class ConfirmSetupIntentOperation(
        private val setupIntent: SetupIntent,
        callback: SetupIntentCallback
    ) : ExternalOperation(callback) {
        override fun execute() {
            // Rejects confirmation only when the connected reader is a COTS device. With no reader
            // connected, the check is skipped.
            statusManager.connectedReader?.let {
                if (it.deviceType == DeviceType.COTS_DEVICE) {
                    throw TerminalException(
                        TerminalErrorCode.UNSUPPORTED_OPERATION,
                        "This operation is not supported for this reader type"
                    )
                }
            }

            // The proxy repository receives the adapter's collected payment, a callback bound to
            // this session, the adapter's immediate SCA re-collection setting and the adapter
            // itself. It returns the confirmed intent.
            val newIntent =
                proxyResourceRepository.confirmSetupIntent(
                    setupIntent,
                    adapter.collectiblePayment(),
                    ConfirmedIntentCallback(this@TerminalSession),
                    adapter.getImmediateRecollectForSca(),
                    adapter
                )
            // The payment flow ends before the client is told of success.
            statusManager.endPaymentFlow()
            onSuccess(newIntent)
        }

        fun onSuccess(setupIntent: SetupIntent) {
            super.onSuccess(SdkResponse.success(setupIntent))
            (callback as SetupIntentCallback).onSuccess(setupIntent)
        }

        override fun sdkRequest(): SdkRequest {
            return SdkRequest.confirmSetupIntent(setupIntent)
        }
    }

    /**
     * Processes a PaymentIntent whose card collectPaymentMethod has already gathered. Processing
     * is delegated to the proxy repository.
     */
    internal inner class ProcessPaymentOperation(val intent: PaymentIntent, callback: PaymentIntentCallback) : CancelableOperation(callback) {
        override fun executeIfNotCanceled() {
            // paymentMethodData is set only by CollectPaymentMethodOperation.onSuccess, so an
            // intent that was never collected fails here with PROCESS_INVALID_PAYMENT_INTENT.
            if (intent.paymentMethodData == null) {
                throw TerminalException(
                    TerminalErrorCode.PROCESS_INVALID_PAYMENT_INTENT,
                    "The PaymentIntent is not ready for processing."
                )
            }

            // The status moves to processing before the repository call, and both onSuccess and
            // onFailure end the payment flow afterwards.
            statusManager.processing()
            // The repository receives callbacks bound to the adapter, to this session and to this
            // operation, plus the adapter's SCA re-collection setting. It returns the processed
            // intent.
            proxyResourceRepository.processPayment(
                intent,
                ProcessPaymentAdapterCallback(adapter),
                ProcessPaymentSessionCallback(this@TerminalSession),
                ProcessPaymentOperationCallback(this@TerminalSession, this),
                adapter.getImmediateRecollectForSca(),
                adapter
            ).let {
                onSuccess(it)
            }
        }

        /**
         * Unlike the collect operations, this one ends the payment flow after the client has been
         * notified of the failure.
         */
        override fun onFailure(terminalException: TerminalException) {
            super.onFailure(terminalException)
            statusManager.endPaymentFlow()
        }

        override fun sdkRequest(): SdkRequest = SdkRequest.processPayment(intent)

        /**
         * Logs the result and ends the payment flow before the client receives the processed
         * intent.
         */
        fun onSuccess(intent: PaymentIntent) {
            super.onSuccess(SdkResponse.success(intent))
            statusManager.endPaymentFlow()
            (callback as PaymentIntentCallback).onSuccess(intent)
        }

        /**
         * A TerminalException from the adapter's cancel is sent to the canceller through
         * onCancelFailure instead of escaping, and the slot is left as it was.
         */
        override fun startCancel(callback: Callback) {
            super.startCancel(callback)
            try {
                adapter.cancelCollectPaymentMethod()
                statusManager.endPaymentFlow()
                onCancelSuccess()
            } catch (terminalException: TerminalException) {
                onCancelFailure(terminalException)
            }
        }
    }

    /**
     * Processes a refund using the parameters of the collect-refund operation that succeeded
     * immediately before.
     */
    internal inner class ProcessRefundOperation(callback: RefundCallback) : CancelableOperation(callback) {
        override fun executeIfNotCanceled() {
            // The status moves to processing even when no refund was collected. In that case the
            // throw below reaches onFailure, which ends the payment flow again.
            statusManager.processing()

            // Example: collectRefundPaymentMethod succeeds, so previousOperationInProgress is that
            // operation, and its refundParams are used here. When any other operation succeeded in
            // between, or after reset, this check fails with UNEXPECTED_OPERATION.
            if (previousOperationInProgress is CollectRefundPaymentMethodOperation) {
                val refundParams = (previousOperationInProgress as CollectRefundPaymentMethodOperation).refundParams
                // The refund goes through the proxy repository with the payment the adapter
                // collected, a session-bound callback and the adapter.
                proxyResourceRepository.processRefund(
                    refundParams,
                    adapter.collectiblePayment(),
                    ProcessRefundCallback(this@TerminalSession),
                    adapter
                ).let {
                    onSuccess(it)
                }
            } else {
                throw TerminalException(
                    TerminalErrorCode.UNEXPECTED_OPERATION,
                    "No refund has been collected yet"
                )
            }
        }

        override fun onFailure(terminalException: TerminalException) {
            super.onFailure(terminalException)
            statusManager.endPaymentFlow()
        }

        override fun sdkRequest(): SdkRequest = SdkRequest.processRefund()

        /**
         * Ends the payment flow after logging the refund and before the client callback runs.
         */
        fun onSuccess(refund: Refund) {
            super.onSuccess(SdkResponse.success(refund))
            statusManager.endPaymentFlow()
            (callback as RefundCallback).onSuccess(refund)
        }
    }

    /**
     * Reads a card and turns it into a reusable PaymentMethod through the proxy repository.
     */
    private inner class ReadReusableCardOperation(
        private val params: ReadReusableCardParameters,
        callback: PaymentMethodCallback
    ) : CancelableOperation(callback) {
        /**
         * Stays null until the reader returns card data. startCancel uses it to decide whether a
         * cancel is still possible.
         */
        private var paymentMethodData: PaymentMethodData? = null

        override fun executeIfNotCanceled() {
            statusManager.connectedReader?.let {
                // WISEPAD_3 readers are rejected before any status change. With no reader
                // connected, the check is skipped.
                if (it.deviceType == DeviceType.WISEPAD_3) {
                    throw TerminalException(
                        TerminalErrorCode.UNSUPPORTED_OPERATION,
                        "This operation is not supported for this reader type"
                    )
                }
            }

            locationValidator.validateLocationServices()
            statusManager.waitForInput()
            // The data is stored before the PaymentMethod is created, so a cancel during creation
            // is refused.
            val data = adapter.readReusableCard()
            paymentMethodData = data
            // The caller's parameters and the card data are combined into a PaymentMethod by the
            // proxy repository, and the result goes to onSuccess.
            proxyResourceRepository.createCardPaymentMethod(params, data).let {
                onSuccess(it)
            }
        }

        /**
         * The client hears of the failure before the payment flow ends.
         */
        override fun onFailure(terminalException: TerminalException) {
            super.onFailure(terminalException)
            statusManager.endPaymentFlow()
        }

        override fun sdkRequest(): SdkRequest = SdkRequest.readReusableCard()

        fun onSuccess(paymentMethod: PaymentMethod) {
            super.onSuccess(SdkResponse.success(paymentMethod))
            (callback as PaymentMethodCallback).onSuccess(paymentMethod)
        }

        override fun startCancel(callback: Callback) {
            super.startCancel(callback)

            // Once the card data has been read it is too late to cancel.
            if (paymentMethodData == null) {
                adapter.cancelCollectPaymentMethod()
                statusManager.endPaymentFlow()
                onCancelSuccess()
            } else {
                // The canceller is told CANCEL_FAILED, and the operation goes on to create the
                // PaymentMethod.
                onCancelFailure(TerminalException(TerminalErrorCode.CANCEL_FAILED, "Too late to cancel this operation"))
            }
        }
    }

    /**
     * Requests the reader's battery information while it is ready for payment; otherwise the
     * polling operation is queued again.
     */ internal inner class ReaderBatteryInfoPollingOperation : InternalOperation() {
        /**
         * Asks for battery info only when the payment status is READY. Otherwise the operation
         * re-queues itself behind work already submitted, and keeps doing so until the status is
         * READY.
         */
        override fun run() {
            if (getPaymentStatus() == PaymentStatus.READY) {
                try {
                    // The request carries this session so the adapter can refer back to it.
                    val batteryInfo = adapter.requestReaderBatteryInfo(ReaderBatteryInfoRequest(terminalSession = this@TerminalSession))
                    // The battery info goes to the status manager before completion. Because the
                    // poll ran as the current operation, onSuccess makes it
                    // previousOperationInProgress.
                    statusManager.reportReaderBatteryInfo(batteryInfo)
                    onSuccess()
                } catch (terminalException: TerminalException) {
                    onFailure(terminalException)
                }
            } else {
                enqueueReaderBatteryInfoPollingOperation()
            }
        }

        /**
         * Only logs, without calling the base class, so the slot keeps this internal operation
         * until the next queued operation cancels it, which does nothing.
         */
        override fun onFailure(terminalException: TerminalException) {
            LOGGER.e("ReaderBatteryInfoPollingOperation onFailure", terminalException)
        }
    }

    /**
     * Connects to a reader. When the transaction repository requires it, the reader is also
     * activated and its session tokens are stored. mPOS readers then get a session start or an
     * update check before the client is told, and battery polling starts afterwards.
     */
    internal inner class ConnectReaderOperation(
        private val reader: Reader,
        private val config: ConnectionConfiguration,
        private val listener: ProxyReaderListener,
        callback: ReaderCallback
    ) : ExternalOperation(callback) {
        override fun execute() {
            // Runs before anything else, so a failing check changes no state. The failure still
            // goes through onFailure, which force-disconnects.
            listener.assertRequiredListener(config)
            // This error code is the only case in which onFailure skips the emergency disconnect,
            // so an existing connection survives.
            if (getConnectionStatus() != ConnectionStatus.NOT_CONNECTED) {
                throw TerminalException(
                    TerminalErrorCode.ALREADY_CONNECTED_TO_READER,
                    "You must disconnect from reader before starting a new connection."
                )
            }
            // The listener is registered with the status manager before the adapter connects.
            statusManager.setReaderListener(listener)

            val connectedReader = adapter.connectReader(reader, config)

            // Activation uses a refreshed connection token. The response supplies the reader id,
            // the session tokens and possibly a store id.
            if (transactionRepository.getTerminalActivationNeeded()) {
                val token = connectionTokenManager.getTokenAndRefresh()

                val response = proxyResourceRepository.activateReader(
                    connectedReader,
                    token,
                    config
                )

                val reachableLocationId = response.accountRef?.storeId
                // Example: the reader lists location A and activation returns store B, so B is
                // fetched. When that fetch throws, the location becomes null. A null store id, or
                // one equal to A, keeps the reader's own location.
                val location =
                    if (reader.location?.id != reachableLocationId && reachableLocationId != null) {
                        try {
                            apiClient.retrieveLocation(reachableLocationId, token)
                        } catch (th: Throwable) {
                            LOGGER.w(th, "Error fetching location after reader activation.")
                            null
                        }
                    } else {
                        reader.location
                    }

                // Once these are stored, retrieving intents authenticates with the session token
                // instead of fetching a connection token.
                sessionTokenManager.stripeSessionToken =
                    response.stripeSessionToken
                sessionTokenManager.rpcSessionToken = response.rpcSessionToken
                // The transaction repository receives the same RPC session token.
                transactionRepository.rpcSessionToken = response.rpcSessionToken

                // The reader model is updated with the activated id, the session token and the
                // chosen location before it is logged and returned.
                connectedReader.activate(response.readerId, response.stripeSessionToken, location)
                LOGGER.i(null, "reader_id", connectedReader.id)
            }

            // This runs before onSuccess, so a required update finishes before the client is told
            // the reader is connected.
            if (reader.deviceType.isMposDevice()) {
                handleMposDevice(connectedReader)
            }

            // Reporting the connection moves the status manager to ready for payment. Battery
            // polling starts afterwards, and only for Bluetooth or USB readers.
            onSuccess(connectedReader)

            startReaderBatteryPolling()
        }

        fun onSuccess(reader: Reader) {
            super.onSuccess(SdkResponse.success(reader))
            statusManager.readyForPayment()
            (callback as ReaderCallback).onSuccess(reader)
        }

        override fun onFailure(terminalException: TerminalException) {
            // connect failed, disconnect the reader unless one was already connected
            if (terminalException.errorCode != TerminalErrorCode.ALREADY_CONNECTED_TO_READER) {
                emergencyDisconnectReader()
            }
            // The base handling logs the failure and notifies the client after any emergency
            // disconnect.
            super.onFailure(terminalException)
        }

        /**
         * Starts a trace session keyed by the reader's serial number. It runs when the start of
         * the operation is logged, so it happens even when the connect then fails.
         */
        override fun sdkRequest(): SdkRequest {
            traceManager.startSession(reader.serialNumber)
            return SdkRequest.connectReader(reader)
        }

        /**
         * Shopify devices only start a session. Other mPOS readers are checked for updates, and
         * only required updates are marked for installation.
         */
        private fun handleMposDevice(reader: Reader) {
            if (this.reader.deviceType.isShopifyDevice()) {
                adapter.startSession(this.reader)
            } else {
                val available = adapter.checkForUpdate(true)?.also { it.onlyInstallRequiredUpdates = true }
                available?.let {
                    // Example: when requiredAt is earlier than now, the update is installed during
                    // the connect. Otherwise it is cached on the connected reader for
                    // installAvailableUpdate and reported as available.
                    if (it.requiredAt.before(Date())) {
                        val operation = InstallUpdateOperation(it, MposInstallUpdateCallback(this@TerminalSession, reader, it))
                        val cancelable = Cancelable(operation)

                        statusManager.startInstallingUpdate(it, cancelable)
                        // The install runs synchronously inside this connect on the executor
                        // thread instead of being queued. A TerminalException from it is handled
                        // by that operation's own run and reported through
                        // MposInstallUpdateCallback, not thrown to the connect.
                        operation.run()
                    } else {
                        // Caching the update here lets installAvailableUpdateOnMpos find it later
                        // through reader.availableUpdate.
                        statusManager.connectedReader?.availableUpdate = available
                        statusManager.reportUpdateAvailable(it)
                    }
                }
            }
        }
    }

    /**
     * Starts discovery and prepares the proxy repository and the charge attempt listener for the
     * configuration chosen.
     */
    private inner class DiscoverReadersOperation(
        private val config: DiscoveryConfiguration,
        private val listener: DiscoveryListener,
        callback: Callback
    ) : CancelableOperation(callback) {
        override fun executeIfNotCanceled() {
            // Discovery is refused while any connection state other than NOT_CONNECTED holds. The
            // error code matches the one connect uses.
            if (getConnectionStatus() != ConnectionStatus.NOT_CONNECTED) {
                throw TerminalException(
                    TerminalErrorCode.ALREADY_CONNECTED_TO_READER,
                    "You must disconnect from reader before discovering readers."
                )
            }
            // Discovery starts, and the proxy repository's backing store is chosen from the same
            // configuration. The adapter becomes the charge attempt listener. Success is reported
            // once these calls return.
            adapter.discoverReaders(config, listener)
            proxyResourceRepository.setResourceRepository(config)
            chargeAttemptManager.setChargeAttemptListener(adapter)
            onSuccess()
        }

        override fun sdkRequest(): SdkRequest = SdkRequest.discoverReaders(config)

        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }

        /**
         * Calls cancelDiscoverReaders with false, while connectReader calls it with true, and
         * reports cancel success without waiting for a result.
         */
        override fun startCancel(callback: Callback) {
            super.startCancel(callback)
            adapter.cancelDiscoverReaders(false)

            onCancelSuccess()
        }
    }

    /**
     * Installs a reader software update. Both the user-requested path and the required update at
     * connect time use it.
     */
    private inner class InstallUpdateOperation(
        private val update: ReaderSoftwareUpdate?,
        callback: Callback
    ) : CancelableOperation(callback) {
        override fun executeIfNotCanceled() {
            // Without a connected reader this fails with NOT_CONNECTED_TO_READER before touching
            // the adapter.
            statusManager.connectedReader
                ?: throw TerminalException(
                    TerminalErrorCode.NOT_CONNECTED_TO_READER,
                    "No connected reader on installAvailableUpdate call"
                )
            // A null update skips the install, and the operation still succeeds.
            if (update != null)
                adapter.installUpdate(update)
            onSuccess()
        }

        /**
         * A CANCELED error first completes the pending cancel request, then is still reported as a
         * failure to the install callback.
         */
        override fun onFailure(terminalException: TerminalException) {
            if (terminalException.errorCode == TerminalErrorCode.CANCELED) {
                onCancelSuccess()
            }
            super.onFailure(terminalException)
        }

        override fun sdkRequest(): SdkRequest {
            return SdkRequest.installUpdate()
        }

        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            // The installed update is applied to the connected reader's model before the callback
            // runs.
            update?.let { statusManager.connectedReader?.update(it) }
            (callback as Callback).onSuccess()
        }

        /**
         * Asks the adapter to stop the install. The outcome arrives as a CANCELED failure from the
         * install itself and is handled in onFailure.
         */
        override fun startCancel(callback: Callback) {
            super.startCancel(callback)
            adapter.cancelInstallUpdate()
        }
    }

    /**
     * IDENTIFIER labels the start and end log entries for every ExternalOperation.
     */
    companion object {
        private val LOGGER = Log.getLogger(TerminalSession::class.java)
        private const val IDENTIFIER = "sdk_operation"
    }
}
