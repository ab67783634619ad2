/*
 * Runs a card reader behind a blocking call model. Each public method stores an
 * Adapter.ReaderOperation in operationInProgress and blocks on its get(). Reactive listener
 * streams, subscribed by init() into one CompositeDisposable and observed on the transaction
 * scheduler, later finish that operation with set or setException. Callbacks find the live
 * operation by downcasting operationInProgress, so an event meant for another kind of operation is
 * ignored or only logged. After each change to TransactionManager, ConnectionManager or
 * UpdateManager the code calls update(), which sends their combined summaries to
 * TransactionStateMachine.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.bbpos.BbposReaderUpdateController
import com.stripe.core.currency.Amount
import com.stripe.core.featureflag.FeatureFlagsRepository
import com.stripe.core.hardware.Optional
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderConfiguration
import com.stripe.core.hardware.ReaderInfoController
import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.hardware.emv.TransactionResult
import com.stripe.core.hardware.emv.TransactionType
import com.stripe.core.hardware.magstripe.MagStripeReadSuccess
import com.stripe.core.hardware.reactive.emv.MerchantNameData
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener
import com.stripe.core.hardware.reactive.magstripe.ReactiveMagstripeTransactionListener
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.hardware.status.CancellationType
import com.stripe.core.hardware.status.DisconnectCause
import com.stripe.core.hardware.status.ReaderDisplayMessage
import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.core.hardware.updates.ReaderUpdateException
import com.stripe.core.stripeterminal.log.Log
import com.stripe.core.transaction.ChargeAttempt
import com.stripe.core.transaction.CollectiblePayment
import com.stripe.core.transaction.Settings
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.Transaction
import com.stripe.core.transaction.TransactionManager
import com.stripe.proto.terminal.terminal.pub.message.config.TippingConfigPb
import com.stripe.readerconnection.ConnectionManager
import com.stripe.readerupdate.UpdateClient
import com.stripe.readerupdate.UpdateInstaller
import com.stripe.readerupdate.UpdateManager
import com.stripe.stripeterminal.BuildConfig
import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.Reader as StripeReader
import com.stripe.stripeterminal.internal.common.Adapter
import com.stripe.stripeterminal.internal.common.PaymentMethodCollectionType
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.extensions.DeviceTypeExtensions
import com.stripe.stripeterminal.internal.common.makers.PaymentMethodDataMaker
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import com.stripe.stripeterminal.internal.models.ReadMethod
import com.stripe.stripeterminal.makers.ReaderDisplayMessageMaker
import com.stripe.stripeterminal.makers.ReaderEventMaker
import com.stripe.stripeterminal.makers.ReaderSoftwareUpdateMaker
import com.stripe.stripeterminal.makers.TerminalExceptionMaker
import com.stripe.stripeterminal.transaction.TransactionStateMachine
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * Abstract base for one reader transport. Subclasses build the hardware Reader and the connect and
 * discovery operations, and may extend onDisconnect and onFailure. The optional log is handed to
 * ProxiedAdapter.
 */
internal abstract class BbposAdapterLegacy(
    private val updateClient: UpdateClient,
    private val sessionTokenManager: SessionTokenManager,
    @com.stripe.core.dagger.Transaction private val scheduler: Scheduler,
    @com.stripe.core.dagger.Transaction private val dispatcher: CoroutineDispatcher,
    internal val connectionManager: ConnectionManager,
    private val transactionManager: TransactionManager,
    private val updateManager: UpdateManager,
    private val configListener: ReactiveConfigurationListener,
    private val emvTransactionListener: ReactiveEmvTransactionListener,
    private val magstripeTransactionListener: ReactiveMagstripeTransactionListener,
    internal val readerStatusListener: ReactiveReaderStatusListener,
    internal val updateListener: ReactiveReaderUpdateListener,
    private val updateInstaller: UpdateInstaller,
    private val statusManager: TerminalStatusManager,
    private val transactionStateMachine: TransactionStateMachine,
    private val settingsRepository: SettingsRepository,
    private val featureFlagsRepository: FeatureFlagsRepository,
    internal val readerUpdateController: BbposReaderUpdateController,
    internal val readerInfoController: ReaderInfoController,
    log: Log? = null
) : ProxiedAdapter(log) {

    companion object {
        /**
         * One logger in the companion, shared by every instance and subclass.
         */
        private val LOGGER = Log.getLogger(
            BbposAdapterLegacy::class.java
        )

        /**
         * Failure message sent through onFailure when the USB subclass checks for updates while
         * the enable_usb_connectivity feature flag is off.
         */
        private const val USB_NOT_ENABLED_ERROR_MESSAGE =
            "To request access to this beta feature, please contact us at beta-access@vendor.example."
    }

    /**
     * Kept apart from the other subscriptions so removeReaderDisconnectHandler can take just this
     * one out of compositeDisposable. RxJava's CompositeDisposable.remove also disposes it.
     */
    private var readerDisconnectSubscription: Disposable? = null
    /**
     * Delayed update task scheduled by a device-busy event. While it exists and is not disposed,
     * later busy events schedule nothing, so a burst of them leads to a single update one second
     * later.
     */
    private var deviceBusyDisposable: Disposable? = null
    /**
     * Holds every listener subscription. clear() in dispose() disposes them all but leaves the
     * composite usable, which lets init() subscribe again.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Polling stop callback saved by requestReaderBatteryInfo and invoked on any disconnect. The
     * no-op default means a disconnect before any battery request does nothing here.
     */
    private var endBatteryInfoPolling: () -> Unit = {}

    /**
     * Does nothing when no transaction exists. A DISPLAY_CART transaction is left running so the
     * next payment can continue it; any other type is ended first.
     */
    private fun endTransactionUnlessDisplayingCart() {
        // Keep a transaction that is displaying a cart and continue where it left off
        transactionManager.state?.let { txnState ->
            if (txnState.type != Transaction.Type.DISPLAY_CART) {
                transactionManager.endTransaction()
                // Publishes the ended state before the caller starts the next transaction, so the
                // state machine sees the gap between them.
                update()
            }
        }
    }

    /**
     * Subscribes every listener stream. Callers must run it before any operation, because
     * operations only finish through these callbacks.
     */
    fun init() {
        // Clears earlier subscriptions first, so a second init() does not deliver every event
        // twice.
        dispose()
        register(configListener)
        register(magstripeTransactionListener)
        register(emvTransactionListener)
        register(readerStatusListener)
        // Goes through registerReaderDisconnectHandler rather than register so the subscription is
        // also stored in readerDisconnectSubscription and can be removed later.
        registerReaderDisconnectHandler()
        register(updateListener)
        register(updateInstaller)
        // Adds a second card-status subscription that only feeds the state machine, separate from
        // the EMV one above.
        listenToApplicationStateChanges(emvTransactionListener)
    }

    /**
     * Blocks until CheckForUpdateOperation.onReturnCurrentVersion sets a result, which happens
     * when the reader settings stream delivers the merchant name tag. With failSilently, download
     * and lookup errors produce null instead of an exception.
     */
    override fun checkForUpdate(failSilently: Boolean): ReaderSoftwareUpdate? {
        LOGGER.d("checkForUpdate")

        // apply stores the operation in operationInProgress before execute() starts the check, so
        // the settings callback can already find it.
        return CheckForUpdateOperation(failSilently).apply { operationInProgress = this }.execute()
    }

    /**
     * Blocks until the installer reports completion, until a cancel finishes through
     * completeCancel, or until an update exception calls onFailure.
     */
    override fun installUpdate(update: ReaderSoftwareUpdate) {
        LOGGER.d("installUpdate")

        operationInProgress = InstallUpdateOperation(update)
        operationInProgress.execute()
    }

    override fun readReusableCard(): PaymentMethodData? {
        LOGGER.d("readReusableCard")

        // Stored before execute so card events from the listeners reach it; the cast then gives
        // the typed PaymentMethodData result.
        operationInProgress = ReadReusableCardOperation()
        return (operationInProgress as ReadReusableCardOperation).execute()
    }

    /**
     * Begin requesting a payment method. This call blocks until the payment method data
     * has been collected.
     */
    override fun collectPaymentMethod(
        paymentMethodCollectionType: PaymentMethodCollectionType
    ): PaymentMethodData? {
        // Logs the amount and the collection type so a blocked call can be matched to its request.
        LOGGER.d(
            "collectPaymentMethod",
            "amount",
            paymentMethodCollectionType.amount.toString(),
            "type",
            paymentMethodCollectionType.toString()
        )

        // Must be stored before execute, because the card status, auth request and magstripe
        // callbacks complete whichever CardReadOperation is in operationInProgress.
        operationInProgress = CollectPaymentMethodOperation(paymentMethodCollectionType)
        return (operationInProgress as CollectPaymentMethodOperation).execute()
    }

    /**
     * Maps TransactionManager failures to TerminalException codes, so callers only see terminal
     * errors.
     */
    override fun handleAuthResponse(tlvBlob: String): Deferred<TransactionResult> {
        return try {
            transactionManager.handleAuthResponse(tlvBlob)
        } catch (e: IllegalStateException) {
            // Thrown when there is no transaction state
            throw TerminalException(
                TerminalException.TerminalErrorCode.UNEXPECTED_OPERATION,
                "Payment manager does not exist"
            )
        } catch (e: NotImplementedError) {
            // Raised when this reader type has no implementation for auth responses.
            throw TerminalException(
                TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
                "Not implemented for this reader"
            )
        }
    }

    /**
     * Only a card read can be cancelled this way; otherwise nothing happens. startCancel only ends
     * the transaction, and the blocked call is released later by completeCancel when the reader
     * reports the cancellation or a result.
     */
    override fun cancelCollectPaymentMethod() {
        (operationInProgress as? CardReadOperation)?.startCancel()
    }

    override fun cancelDiscoverReaders(force: Boolean) {
        // With no operation running yet, the class is saved in operationToCancel. A different
        // running operation is left alone and a warning is logged.
        when (operationInProgress) {
            is DiscoverReadersOperation -> (operationInProgress as DiscoverReadersOperation).cancel(force)
            is Adapter.NullOperation -> operationToCancel = DiscoverReadersOperation::class.java
            else -> logUnexpectedOperationInProgressWarning(DiscoverReadersOperation::class.java)
        }
    }

    override fun cancelInstallUpdate() {
        // Same three cases as discovery: cancel a running install, record the class when nothing
        // is running, or warn.
        when (operationInProgress) {
            is InstallUpdateOperation -> (operationInProgress as InstallUpdateOperation).startCancel()
            is Adapter.NullOperation -> operationToCancel = InstallUpdateOperation::class.java
            else -> logUnexpectedOperationInProgressWarning(InstallUpdateOperation::class.java)
        }
    }

    /**
     * A null collectible payment means no card data is held, reported as CARD_REMOVED.
     */
    override fun collectiblePayment(): CollectiblePayment {
        return transactionManager.collectiblePayment()
            ?: throw TerminalException(
                TerminalException.TerminalErrorCode.CARD_REMOVED,
                "Failed to retrieve payment method data"
            )
    }

    override fun connectReader(
        reader: StripeReader,
        connectionConfiguration: ConnectionConfiguration
    ): StripeReader? {
        LOGGER.d("connectReader")

        // Marks the reader as connecting before the subclass operation starts, so status listeners
        // see the attempt while the call blocks.
        statusManager.connecting(reader)
        operationInProgress = makeConnectReaderOperation(reader)
        // Completed by the subclass operation through onConnectDevice or onReportReaderInfo, both
        // called from the status listener streams.
        return (operationInProgress as ConnectReaderOperation).execute()
    }

    override fun disconnectReader() {
        // Runs only when a reader is connected and the subclass can build a hardware Reader for
        // it; otherwise a warning is logged.
        val connectedReader = statusManager.connectedReader

        connectedReader?.let {
            makeHardwareReader(connectedReader)
        }?.let { hardwareReader ->
            LOGGER.d("disconnectReader")

            operationInProgress = DisconnectReaderOperation(hardwareReader)
            operationInProgress.execute()
            // Gives the let chain a non-null value. execute() returns a nullable Void, and without
            // Unit the elvis branch would log the skip warning even after a real disconnect.
            Unit
        } ?: LOGGER.w("skipping disconnectReader")
    }

    override fun discoverReaders(
        config: DiscoveryConfiguration,
        listener: DiscoveryListener
    ) {
        LOGGER.d("discoverReaders")
        // The subclass supplies the operation; discovered readers reach it through
        // onUpdateDiscoveredReaders.
        operationInProgress = makeDiscoverReadersOperation(config, listener)
        operationInProgress.execute()
    }

    override fun requestReaderBatteryInfo(endPolling: () -> Unit): ReaderBatteryInfo? {
        LOGGER.d("requestReaderBatteryInfo")

        // Saved before the request starts so a disconnect during the request can still stop
        // polling.
        endBatteryInfoPolling = endPolling
        operationInProgress = RequestReaderBatteryInfoOperation()
        return (operationInProgress as RequestReaderBatteryInfoOperation).execute()
    }

    override fun startSession(reader: StripeReader) {
        LOGGER.d("startSession")
        // StartSessionOperation returns right after starting the session coroutine.
        operationInProgress = StartSessionOperation(reader)
        operationInProgress.execute()
    }

    override fun onChargeAttemptChanged(attempt: ChargeAttempt?) {
        // A null attempt is ignored.
        if (attempt != null) {
            transactionManager.updateChargeAttempt(attempt)
            update()
            // Read back from state after the update. A CompletedAttempt ends the transaction and
            // resets the card status to NO_CARD.
            transactionManager.state?.chargeAttempt?.let { chargeAttempt ->
                if (chargeAttempt is ChargeAttempt.CompletedAttempt) {
                    transactionManager.endTransaction()
                    update(CardStatus.NO_CARD)
                }
            }
        }
    }

    /**
     * Ends the operation in progress and emits the provided [TerminalException].
     */
    internal open fun onFailure(e: TerminalException) {
        // Every manager is reset, not only the one that failed, so no half-open transaction,
        // connection or update outlives the error.
        transactionManager.endTransaction()
        connectionManager.endOperation()
        updateManager.endOperation()

        // The state machine is updated before the exception is delivered, so the woken caller
        // already sees the reset state.
        update()

        operationInProgress.setException(e)
    }

    /**
     * Called whenever we can't provide more detailed error info for a failure (e.g. unexpected NPE).
     * It will end the operation in progress and propagate an exception to the user.
     */
    internal fun onUnexpectedFailure(t: Throwable) {
        // The original throwable goes to the log because only its message survives in the
        // TerminalException.
        LOGGER.e(t)

        // A throwable with no message, for example a bare NullPointerException, becomes
        // "Unexpected failure".
        val e = TerminalException(
            TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
            t.message ?: "Unexpected failure"
        )

        onFailure(e)
    }

    /**
     * No copy is kept; every read and write goes straight to SettingsRepository, so operations
     * always see the current settings.
     */
    protected var settings: Settings
        get() = settingsRepository.settings
        set(value) {
            settingsRepository.settings = value
        }

    /**
     * Passes the current transaction, connection and update summaries to the state machine. The
     * card status defaults to NO_CARD, so callers that know a card is present must pass it.
     */
    internal fun update(
        status: CardStatus = CardStatus.NO_CARD
    ) {
        transactionStateMachine.update(
            transactionManager.summary(),
            connectionManager.summary,
            updateManager.summary,
            status
        )
    }

    fun dispose() {
        // Only disposes the subscriptions. Operations already blocked on get() are not completed.
        compositeDisposable.clear()
    }

    //
    // Listeners
    //
    protected open fun onDisconnect(disconnectCause: DisconnectCause) {
        // The base class only stops battery polling; subclasses extend this to react to the
        // disconnect cause.
        endBatteryInfoPolling.invoke()
    }

    protected abstract fun makeConnectReaderOperation(reader: StripeReader): ConnectReaderOperation

    /**
     * May return null, in which case disconnectReader and startSession do not reach the hardware.
     */
    protected abstract fun makeHardwareReader(reader: StripeReader): Reader?

    protected abstract fun makeDiscoverReadersOperation(
        config: DiscoveryConfiguration,
        listener: DiscoveryListener
    ): DiscoverReadersOperation

    /**
     * execute() starts the disconnect and blocks. onDisconnect() completes it when the reader
     * disconnect stream fires while this operation is in operationInProgress.
     */
    protected inner class DisconnectReaderOperation(
        private val reader: Reader
    ) : Adapter.ReaderOperation<Void>() {
        override fun execute(): Void? {
            // Polling, the transaction and any update are stopped before the connection is
            // dropped, so none of them runs against a reader that is gone.
            endBatteryInfoPolling.invoke()
            transactionManager.endTransaction()
            updateManager.endOperation()
            connectionManager.startDisconnect(reader)

            update(CardStatus.NO_CARD)
            // Clears the session token listener.
            sessionTokenManager.setSessionTokenListener(null)

            // Blocks until onDisconnect calls set(null).
            return get()
        }

        /**
         * Finishes the connection operation and marks the terminal as not connected before
         * releasing the blocked caller.
         */
        fun onDisconnect() {
            connectionManager.endOperation()
            update()
            statusManager.notConnected()
            set(null)
        }
    }

    /**
     * Subclasses implement these two callbacks; the status listener streams call them with reader
     * info and with the connected device.
     */
    protected abstract inner class ConnectReaderOperation :
        Adapter.ReaderOperation<StripeReader>() {
        abstract fun onReportReaderInfo(info: ReaderInfo)
        abstract fun onConnectDevice(hebeReader: Reader)
    }

    /**
     * Implemented by subclasses; force is passed through cancelDiscoverReaders unchanged.
     */
    internal abstract inner class DiscoverReadersOperation : Adapter.ReaderOperation<Void>() {
        abstract fun cancel(force: Boolean)
        abstract fun onUpdateDiscoveredReaders(readers: Set<Reader>)
    }

    //
    // Various Reactive Resources
    //

    private fun register(
        listener: ReactiveEmvTransactionListener
    ) {
        // Subscribes to the four EMV streams: auth requests, confirmation requests, card status
        // and transaction results. Each is observed on the transaction scheduler, and any
        // throwable goes to onUnexpectedFailure.
        compositeDisposable.addAll(
            listener.authRequestObservable
                .observeOn(scheduler)
                .subscribe(
                    { authTlv ->
                        transactionManager.handleAuthRequest(authTlv)
                        // The transaction manager takes the auth request first, then the TLV blob
                        // is turned into EMV payment method data for the waiting card read.
                        val paymentMethodData =
                            PaymentMethodDataMaker.newEmvData(authTlv.tlvBlob)

                        (operationInProgress as? CardReadOperation)?.setPaymentMethodData(
                            paymentMethodData,
                            authTlv.requiresAuthResponse
                        )
                        // Runs even when no card read is active, so the state machine still
                        // reflects the auth request.
                        update()
                    },
                    this::onUnexpectedFailure
                ),
            listener.confirmationRequestObservable
                .observeOn(scheduler)
                .subscribe(
                    { maybeConfirm ->
                        if (maybeConfirm is Optional.Present) {
                            // Present carries a confirmation to handle; Absent clears an earlier
                            // one.
                            transactionManager.handleConfirmationRequest(maybeConfirm.value)
                        } else if (maybeConfirm is Optional.Absent) {
                            transactionManager.clearConfirmationRequest()
                        }

                        // Uses the listener's current card status instead of the NO_CARD default,
                        // so a confirmation does not make the state look as if the card were gone.
                        update(emvTransactionListener.cardStatus())
                    },
                    this::onUnexpectedFailure
                ),
            listener.cardStatusObservable
                .observeOn(scheduler)
                .subscribe(
                    { cardStatus ->
                        (operationInProgress as? CardReadOperation)?.let {
                            // Removing the card releases data held by setPaymentMethodData for
                            // quick contact transactions.
                            if (cardStatus == CardStatus.NO_CARD) it.onRemoveCard()
                        }

                        (operationInProgress as? CardReadOperation)?.let {
                            // Once processing starts, a later REMOVE_CARD message no longer counts
                            // as a card left in the reader.
                            if (cardStatus == CardStatus.CARD_PROCESSING) it.onCardProcessing()
                        }

                        transactionManager.handleCardStatus(cardStatus)

                        update(cardStatus)
                    },
                    this::onUnexpectedFailure
                ),
            listener.transactionResultObservable
                .observeOn(scheduler)
                .subscribe(
                    { result ->
                        val cardReadOperation = operationInProgress
                        // Only cancellation outcomes change the operation here. Other results,
                        // such as an approval, go to the transaction manager without completing
                        // the read.
                        if (cardReadOperation is CardReadOperation) {
                            when (result.result) {
                                TransactionResult.Result.CANCELED -> {
                                    cardReadOperation.completeCancel(
                                        CancellationType.CANCEL_DURING_OPERATION
                                    )
                                }
                                // A decline or termination only completes the cancel when
                                // startCancel set the cancelled flag; otherwise the result is
                                // treated as a normal completion.
                                TransactionResult.Result.DECLINED,
                                TransactionResult.Result.TERMINATED -> {
                                    // If the transaction was explicitly cancelled mid-op, then
                                    // complete the cancellation; otherwise, fall through to a normal
                                    // transaction completion, with decline or error data
                                    if (cardReadOperation.isCancelled()) {
                                        cardReadOperation.completeCancel(
                                            CancellationType.CANCEL_DURING_OPERATION
                                        )
                                    }
                                }
                                else -> Unit
                            }
                        }

                        // Runs after any cancel completion, so the transaction manager records
                        // every result.
                        transactionManager.handleTransactionResult(result)

                        update()
                    },
                    this::onUnexpectedFailure
                )
        )
    }

    private fun register(
        listener: ReactiveMagstripeTransactionListener
    ) {
        // Only successful swipes reach the card read. Other results go to the transaction manager
        // alone.
        compositeDisposable.add(
            listener.magStripeReadResultObservable
                .observeOn(scheduler)
                .subscribe(
                    { result ->
                        transactionManager.handleMagstripeRead(result)

                        if (result is MagStripeReadSuccess) {
                            // The fallback reason from the current transaction is attached, so
                            // data from a swipe that replaced a chip read carries that reason.
                            val paymentMethodData = PaymentMethodDataMaker.newMsrData(
                                result,
                                transactionManager.state?.fallbackReason
                            )

                            (operationInProgress as? CardReadOperation)?.setPaymentMethodData(
                                paymentMethodData,
                                false
                            )
                        }

                        // Runs for both success and failure results.
                        update()
                    },
                    this::onUnexpectedFailure
                )
        )
    }

    /**
     * The handler checks the exact runtime class of operationInProgress, so a subclass of these
     * operation types would take the default branch.
     */
    protected fun registerReaderDisconnectHandler() {
        readerDisconnectSubscription =
            readerStatusListener.readerDisconnectObservable
                .observeOn(scheduler)
                .subscribe(
                    { cause ->
                        // Don't call Operation#onDisconnect if the operation is already
                        // handling disconnect
                        when (operationInProgress::class) {
                            // A requested disconnect is finished by its own operation, and the
                            // general onDisconnect path is skipped.
                            DisconnectReaderOperation::class -> {
                                (operationInProgress as DisconnectReaderOperation).onDisconnect()
                                return@subscribe
                            }
                            // Disconnect events during a firmware install are ignored.
                            InstallUpdateOperation::class -> {
                                // don't disconnect during an update operation.
                                return@subscribe
                            }
                            else -> {
                                // any other operation disconnects normally
                            }
                        }

                        // disconnect reader
                        this.onDisconnect(cause)
                    },
                    this::onUnexpectedFailure
                )

        // Added to the composite as well, so dispose() also removes it.
        readerDisconnectSubscription?.let { compositeDisposable.add(it) }
    }

    protected fun removeReaderDisconnectHandler() {
        // After this, disconnect events reach nothing until registerReaderDisconnectHandler
        // subscribes again.
        readerDisconnectSubscription?.let {
            compositeDisposable.remove(it)
        }
    }

    /**
     * Subscribes to the reader status streams. Each event is sent to the matching operation type
     * or to the status manager, and any throwable goes to onUnexpectedFailure.
     */
    private fun register(
        listener: ReactiveReaderStatusListener
    ) {
        compositeDisposable.addAll(
            listener.readerDisplayMessageObservable
                .observeOn(scheduler)
                .subscribe(
                    { readerDisplayMessage ->
                        if (readerDisplayMessage == ReaderDisplayMessage.REMOVE_CARD) {
                            // A remove-card prompt marks the card as idle, whatever operation is
                            // running.
                            update(CardStatus.CARD_IDLE)
                        }

                        (operationInProgress as? CardReadOperation)?.let { readOperation ->
                            ReaderDisplayMessageMaker.fromCoreObject(readerDisplayMessage)
                                ?.let { readOperation.onRequestDisplayReaderMessage(it) }
                        }
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerEventObservable
                .observeOn(scheduler)
                .subscribe(
                    { readerEvent ->
                        ReaderEventMaker.fromCoreObject(readerEvent)?.let {
                            // Events that cannot be mapped to the external model are dropped.
                            statusManager.reportReaderEvent(it)
                        }
                    },
                    this::onUnexpectedFailure
                ),
            listener.applicationSelectionRequestObservable
                .observeOn(scheduler)
                .subscribe(
                    {
                        (operationInProgress as? CardReadOperation)
                            ?.onApplicationSelectionRequested()
                    },
                    this::onUnexpectedFailure
                ),
            listener.accountTypeSelectionRequestObservable
                .observeOn(scheduler)
                .subscribe(
                    {
                        (operationInProgress as? CardReadOperation)?.onAccountTypeSelectionRequested()
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerConfigurationObservable
                .observeOn(scheduler)
                .subscribe(
                    { readerConfigurations ->
                        (operationInProgress as? CardReadOperation)?.let {
                            // For example ICC and NFC configurations become INSERT and TAP options
                            // for the request.
                            val readerInputOptions = ReaderInputOptions(
                                readerConfigurations.map { translateReaderType(it) }
                            )
                            // This also sets waitingForInput, so a later REMOVE_CARD message is
                            // not treated as a card left in the reader.
                            it.onRequestReaderInput(readerInputOptions)
                        }
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerConnectObservable
                .observeOn(scheduler)
                .subscribe(
                    { hebeReader ->
                        (operationInProgress as? ConnectReaderOperation)
                            ?.onConnectDevice(hebeReader)
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerInfoObservable
                .observeOn(scheduler)
                .subscribe(
                    { info ->
                        if (this is BbposUsbAdapterLegacy && operationInProgress is DiscoverReadersOperation) {
                            // For the USB adapter, reader info that arrives during discovery is
                            // ignored silently, with no warning.
                            return@subscribe
                        }

                        (operationInProgress as? ConnectReaderOperation)?.onReportReaderInfo(info)
                            ?: logUnexpectedOperationInProgressWarning(
                                ConnectReaderOperation::class.java
                            )
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerDiscoveryObservable
                .subscribeOn(scheduler)
                .subscribe(
                    { readers ->
                        (operationInProgress as? DiscoverReadersOperation)
                            ?.onUpdateDiscoveredReaders(readers)
                            ?: logUnexpectedOperationInProgressWarning(
                                DiscoverReadersOperation::class.java
                            )
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerLowBatteryObservable
                .observeOn(scheduler)
                .subscribe(
                    {
                        statusManager.reportLowBatteryWarning()
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerDeviceBusyObservable
                .observeOn(scheduler)
                .subscribe(
                    // If we haven't disposed the device busy disposable, do nothing.
                    {
                        // Local copy so the null and isDisposed checks apply to one stable value.
                        val deviceBusyDisposable = deviceBusyDisposable
                        if (deviceBusyDisposable == null || deviceBusyDisposable.isDisposed) {
                            // Delays the refresh by one second. Later busy events in that window
                            // reuse the pending task.
                            val disposable = scheduler.scheduleDirect(
                                // Otherwise, update the state.
                                {
                                    try {
                                        // Exceptions from update() inside the scheduled task are
                                        // sent to onUnexpectedFailure.
                                        update()
                                    } catch (e: Exception) {
                                        onUnexpectedFailure(e)
                                    }
                                },
                                1, TimeUnit.SECONDS
                            )

                            // Stores the new task so the next busy event can check whether one is
                            // already pending.
                            this@BbposAdapterLegacy.deviceBusyDisposable = disposable
                        }
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerExceptionObservable
                .observeOn(scheduler)
                .subscribe(
                    this::onUnexpectedFailure,
                    this::onUnexpectedFailure
                ),
            listener.readerCancellationObservable
                .observeOn(scheduler)
                .subscribe(
                    { cancellationType ->
                        if (operationInProgress is CollectPaymentMethodOperation) {
                            (operationInProgress as CardReadOperation).completeCancel(
                                cancellationType
                            )
                        } else if (operationInProgress is ReadReusableCardOperation) {
                            (operationInProgress as CardReadOperation).completeCancel(
                                cancellationType
                            )
                        }
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerTipSelectionResultObservable
                .observeOn(scheduler)
                .subscribe(
                    { readerTipResult ->
                        LOGGER.i("Tip result: $readerTipResult")
                        // The tip result is stored on the transaction before the state machine is
                        // updated.
                        transactionManager.updateWithTipResult(readerTipResult)

                        update()
                    },
                    this::onUnexpectedFailure
                )
        )
    }

    private fun translateReaderType(
        readerType: ReaderConfiguration.ReaderType
    ): ReaderInputOptions.ReaderInputOption {
        // The when covers every ReaderType, so adding a type fails to compile until it is mapped
        // here.
        return when (readerType) {
            ReaderConfiguration.ReaderType.MAGSTRIPE -> ReaderInputOptions.ReaderInputOption.SWIPE
            ReaderConfiguration.ReaderType.ICC -> ReaderInputOptions.ReaderInputOption.INSERT
            ReaderConfiguration.ReaderType.NFC -> ReaderInputOptions.ReaderInputOption.TAP
            ReaderConfiguration.ReaderType.MANUAL_ENTRY -> ReaderInputOptions.ReaderInputOption.MANUAL_ENTRY
        }
    }

    private fun register(
        listener: ReactiveConfigurationListener
    ) {
        // The reader settings arrive as a TLV map keyed by tag. Only a String value under the
        // merchant name tag is used, and only while a CheckForUpdateOperation is running.
        compositeDisposable.add(
            listener.readerSettingsObservable
                .observeOn(scheduler)
                .subscribe(
                    { tlvData ->
                        // merchant name tag
                        (tlvData["9F4E"] as? String)?.let { merchantNameData ->
                            (operationInProgress as? CheckForUpdateOperation)?.onReturnCurrentVersion(
                                MerchantNameData.parseMerchantName(merchantNameData)
                            )
                        }
                    },
                    this::onUnexpectedFailure
                )
        )
    }

    private fun register(
        listener: ReactiveReaderUpdateListener
    ) {
        // Update exceptions from the reader are dropped after InstallUpdateOperation.startCancel;
        // otherwise they fail any running update operation.
        compositeDisposable.add(
            listener.readerUpdateExceptionObservable
                .observeOn(scheduler)
                .subscribe(
                    { exception ->
                        // Only report if there's an errant update exception if we aren't cancelled
                        if ((operationInProgress as? InstallUpdateOperation)?.cancelled != true) {
                            (operationInProgress as? UpdateOperation<*>)?.onUpdateException(
                                exception
                            )
                        }
                    },
                    this::onUnexpectedFailure
                )
        )
    }

    private fun register(
        listener: UpdateInstaller
    ) {
        // The installer streams report failure, completion, progress and cancellation. An
        // installer exception fails whatever operation is running, even one that is not an update.
        compositeDisposable.addAll(
            listener.readerUpdateExceptionObservable
                .observeOn(scheduler)
                .subscribe(
                    { exception ->
                        onFailure(TerminalExceptionMaker.fromReaderUpdateException(exception))
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerUpdateCompleteObservable
                .observeOn(scheduler)
                .subscribe(
                    {
                        (operationInProgress as? InstallUpdateOperation)
                            ?.completeUpdates()
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerUpdateProgressObservable
                .observeOn(scheduler)
                .subscribe(
                    { progress ->
                        (operationInProgress as? InstallUpdateOperation)?.onReportUpdateProgress(
                            progress
                        )
                    },
                    this::onUnexpectedFailure
                ),
            listener.readerUpdateCancelledObservable
                .observeOn(scheduler)
                .subscribe(
                    {
                        (operationInProgress as? InstallUpdateOperation)?.completeCancel()
                    },
                    this::onUnexpectedFailure
                )
        )
    }

    private fun listenToApplicationStateChanges(
        listener: ReactiveEmvTransactionListener
    ) {
        // Sends only the card status to the state machine and leaves the other summaries
        // unchanged. It runs alongside the EMV card status handler registered by register.
        compositeDisposable.add(
            listener.cardStatusObservable
                .subscribeOn(scheduler)
                .subscribe(
                    { cardStatus -> transactionStateMachine.update(cardStatus = cardStatus) },
                    this::onUnexpectedFailure
                )
        )
    }

    /**
     * Returns a flag based on TippingConfig model and the feature flag status
     */
    private fun shouldStartTipping(pb: TippingConfigPb?, amount: Amount, skipTipping: Boolean = false): Boolean {
        // Checks run in order: device support, circuit breaker, skip flag, then a tipping config
        // for the transaction currency. The first check that fails returns false.
        val connectedReader = statusManager.connectedReader
        val deviceType = connectedReader?.deviceType

        // Blocks tipping only when the connected reader's device type is known and does not
        // support on-reader tipping. With no reader or no type, this check passes.
        if (!(connectedReader == null || deviceType == null ||
                DeviceTypeExtensions.supportsOnReaderTipping(deviceType))
        ) {
            LOGGER.i("Not starting the tipping flow because device doesn't support on reader tipping")
            return false
        }
        // An active circuit breaker turns tipping off whatever the config says.
        val circuitBreakerActive = featureFlagsRepository.featureFlags
            .wp3_tipping_android_sdk_circuit_breaker

        if (circuitBreakerActive) {
            LOGGER.i("Not starting the tipping flow because the circuit breaker is enabled")
            return false
        }

        if (skipTipping) {
            LOGGER.i("Not starting the tipping flow because the skip tipping flag is set to true")
            return false
        }

        val tippingConfigs = pb?.localized_tipping_config

        // Example: if the config has entries for two currencies and the amount is in a third, the
        // lookup is null and the method returns false after logging the configured currencies.
        if (tippingConfigs.isNullOrEmpty()) {
            LOGGER.i("Not starting the tipping flow because there is no tipping config")
            return false
        } else if (tippingConfigs[amount.currencyCode] == null) {
            val tippingCurrencies = tippingConfigs.keys.joinToString(",")

            LOGGER.i(
                "Tipping flow will not start because there are no tipping " +
                    "configs match. the transaction used for the currency. " +
                    "Tipping currencies: $tippingCurrencies. " +
                    "Transaction currency: ${amount.currencyCode}"
            )

            return false
        }

        LOGGER.i("Starting tipping flow with currency: ${amount.currencyCode}")

        return true
    }

    /**
     * Four device types use QUICK, WISEPAD_3 uses TRADITIONAL, and any other type throws
     * UNEXPECTED_SDK_ERROR.
     */
    protected fun emvTransactionTypeForDeviceType(deviceType: DeviceType) =
        when (deviceType) {
            DeviceType.CHIPPER_1X -> TransactionType.QUICK
            DeviceType.CHIPPER_2X -> TransactionType.QUICK
            DeviceType.STRIPE_M2 -> TransactionType.QUICK
            DeviceType.WISECUBE -> TransactionType.QUICK
            DeviceType.WISEPAD_3 -> TransactionType.TRADITIONAL
            else -> {
                throw TerminalException(
                    TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                    "Unexpected device type"
                )
            }
        }

    //
    // Operations
    //
    private inner class ReadReusableCardOperation : CardReadOperation() {
        /**
         * Unlike payment collection, any existing transaction is ended here, including one
         * displaying a cart.
         */
        override fun execute(): PaymentMethodData? {

            // We need to reset the state of the TransactionManager
            if (transactionManager.state != null) {
                transactionManager.endTransaction()
                update()
            }
            // Starts with the current settings from the repository.
            transactionManager.startReusableCard(settings)

            update()

            // Blocks until setPaymentMethodData, onRemoveCard or a failure completes the read.
            return get()
        }
    }

    private inner class CollectPaymentMethodOperation(
        val paymentMethodCollectionType: PaymentMethodCollectionType
    ) : CardReadOperation() {
        override fun execute(): PaymentMethodData? {
            when (paymentMethodCollectionType) {
                is PaymentMethodCollectionType.Refund -> {
                    // Refunds start an Interac refund transaction, after ending any transaction
                    // that is not displaying a cart.
                    endTransactionUnlessDisplayingCart()
                    transactionManager.startInteracRefund(
                        paymentMethodCollectionType.amount,
                        settings
                    )
                }
                is PaymentMethodCollectionType.Sale -> {
                    endTransactionUnlessDisplayingCart()
                    // When shouldStartTipping allows it, the sale starts with tip selection;
                    // otherwise it collects the payment method directly.
                    if (shouldStartTipping(
                            settingsRepository.getTippingConfig(),
                            paymentMethodCollectionType.amount,
                            paymentMethodCollectionType.skipTipping
                        )
                    ) {
                        transactionManager.startTippingSelection(
                            paymentMethodCollectionType.amount,
                            settings
                        )
                    } else {
                        transactionManager.startPaymentMethod(
                            paymentMethodCollectionType.amount,
                            settings
                        )
                    }
                }
                is PaymentMethodCollectionType.StrongCustomerAuthentication -> {
                    // Resumes the current transaction without ending it first, using fixed
                    // TRADITIONAL settings instead of the repository settings.
                    transactionManager.resumePaymentMethod(
                        Settings(TransactionType.TRADITIONAL, false)
                    )
                }

                is PaymentMethodCollectionType.SetupIntent -> {
                    val txnState = transactionManager.state

                    // The same cart rule as endTransactionUnlessDisplayingCart, written inline.
                    txnState?.let { txnState2 ->
                        // Keep a transaction that is displaying a cart and continue where it left off
                        if (txnState2.type != Transaction.Type.DISPLAY_CART) {
                            transactionManager.endTransaction()
                            update()
                        }
                    }
                    transactionManager.startSetupIntentPaymentMethod(settings)
                }
            }

            // Publishes the new transaction before blocking.
            update()

            return get()
        }
    }

    /**
     * Tracks whether processing started, whether the reader asked for input and whether the caller
     * cancelled. These flags decide how display messages and cancellations finish the read.
     */
    private abstract inner class CardReadOperation :
        Adapter.ReaderOperation<PaymentMethodData?>() {
        private var processingInitiated = false
        private var waitingForInput = false
        /**
         * Set by startCancel and cleared by completeCancel.
         */
        private var cancelled = false

        /**
         * Data held back until the card is removed; it stays null for reads that complete at once.
         */
        private var paymentMethodData: PaymentMethodData? = null

        /**
         * Does nothing when no data is held, so a removal before any data arrives leaves the read
         * waiting.
         */
        fun onRemoveCard() {
            // now that the card is removed, complete with the held payment method data
            paymentMethodData?.let { set(it) }
        }

        fun onCardProcessing() {
            processingInitiated = true
        }

        /**
         * Contact EMV data in a QUICK transaction that needs no auth response is held until
         * the card is removed; any other data completes the operation right away.
         */
        fun setPaymentMethodData(
            paymentMethodData: PaymentMethodData,
            requiresAuthResponse: Boolean
        ) {
            // Example: with QUICK settings, contact EMV data that needs no auth response is held.
            // With TRADITIONAL settings, or with a swipe, the read completes at once.
            if (settings.emvTransactionType == TransactionType.QUICK &&
                paymentMethodData.readMethod == ReadMethod.CONTACT_EMV &&
                !requiresAuthResponse
            ) {
                this.paymentMethodData = paymentMethodData
            } else {
                // complete the operation immediately
                set(paymentMethodData)
            }
        }

        internal fun onRequestDisplayReaderMessage(
            readerMessage: com.stripe.stripeterminal.external.models.ReaderDisplayMessage
        ) {
            // Every mapped message reaches the status manager before the leftover-card check.
            statusManager.requestReaderDisplayMessage(readerMessage)

            // If the user tries to start another transaction, and the previous transaction is
            // still in the completion phase, alert the user
            if (readerMessage == com.stripe.stripeterminal.external.models.ReaderDisplayMessage.REMOVE_CARD &&
                !waitingForInput &&
                !processingInitiated
            ) {
                // A REMOVE_CARD prompt before any input request or processing means a card from an
                // earlier transaction is still inserted, so the whole operation fails.
                onFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.CARD_LEFT_IN_READER,
                        "Remove card before starting another transaction"
                    )
                )
            }
        }

        fun onApplicationSelectionRequested() {
            // Once the reader asks for selection, a later REMOVE_CARD no longer counts as a
            // leftover card.
            waitingForInput = true
        }

        fun onAccountTypeSelectionRequested() {
            waitingForInput = true
        }

        internal fun onRequestReaderInput(readerInputOptions: ReaderInputOptions) {
            waitingForInput = true

            statusManager.requestReaderInput(readerInputOptions)
        }

        internal fun startCancel() {
            // Sets the flag before ending the transaction so completeCancel and the DECLINED or
            // TERMINATED handling know the cancel came from the caller.
            cancelled = true
            transactionManager.endTransaction()
            update()
        }

        internal fun completeCancel(cancellationType: CancellationType) {
            // Ends the transaction unless startCancel already did; only a CANCEL_WHILE_IDLE also
            // updates the state machine.
            when {
                cancelled -> {
                    // startCancel already ended the transaction; just reset the flag
                    cancelled = false
                }
                cancellationType == CancellationType.CANCEL_WHILE_IDLE -> {
                    transactionManager.endTransaction()
                    update()
                }
                else -> {
                    transactionManager.endTransaction()
                }
            }

            // Every path delivers the same CANCELED exception to the blocked caller.
            setException(
                TerminalException(
                    TerminalException.TerminalErrorCode.CANCELED,
                    "CollectPaymentMethod was canceled by the user"
                )
            )
        }

        internal fun isCancelled(): Boolean {
            return cancelled
        }
    }

    /**
     * The battery request runs in a coroutine on the transaction dispatcher while the caller
     * blocks on get().
     */
    internal inner class RequestReaderBatteryInfoOperation :
        Adapter.ReaderOperation<ReaderBatteryInfo>() {
        override fun execute(): ReaderBatteryInfo? {
            CoroutineScope(dispatcher).launch {
                try {
                    BbposAdapterLegacyRequestReaderBatteryInfoOperationExecuteClosure(this@RequestReaderBatteryInfoOperation, this@BbposAdapterLegacy)(this)
                } catch (e: TerminalException) {
                    // Only TerminalException is caught; other throwables do not reach setException
                    // here.
                    setException(e)
                }
            }
            return get()
        }
    }

    internal inner class StartSessionOperation(private val reader: StripeReader) :
        Adapter.ReaderOperation<Unit>() {
        override fun execute(): Unit? {
            // The result of get() inside executeSession is not returned; this always returns Unit.
            executeSession()
            return Unit
        }

        private fun executeSession() {
            // A null hardware reader means no coroutine is launched and the operation fails at
            // once.
            val hardwareReader = makeHardwareReader(reader)
            val job = hardwareReader?.let {
                CoroutineScope(dispatcher).launch {
                    startSession(it).collect { result -> set(result) }
                }
            }

            if (job == null) {
                setException(
                    TerminalException(
                        TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "Missing hardware.Reader"
                    )
                )
            }
            get()
        }

        /**
         * Emits one Unit after ConnectionManager.startSession returns. The collector in
         * executeSession then passes it to set().
         */
        suspend fun startSession(hardwareReader: Reader): Flow<Unit> = flow {
            connectionManager.startSession(hardwareReader)
            emit(Unit)
        }
    }

    /**
     * Base for update operations; a reader update exception is turned into a TerminalException and
     * ends everything through onFailure.
     */
    internal abstract inner class UpdateOperation<T> : Adapter.ReaderOperation<T>() {
        fun onUpdateException(exception: ReaderUpdateException) {
            onFailure(TerminalExceptionMaker.fromReaderUpdateException(exception))
        }
    }

    private inner class InstallUpdateOperation(private val update: ReaderSoftwareUpdate) :
        UpdateOperation<Void>() {
        /**
         * Read by the update exception handler, which suppresses errors once a cancel has started.
         */
        var cancelled = false
        override fun execute(): Void? {
            // Example: with onlyInstallRequiredUpdates true and requiredAt still in the future,
            // the config, firmware and key specs are passed as null. Once requiredAt has passed,
            // all of them are passed.
            val expired = update.requiredAt.before(Date())
            val runExactMigrations = update.onlyInstallRequiredUpdates && !expired
            // The config, settings version and image reference are always passed, whatever the
            // migration choice.
            updateManager.startInstallUpdate(
                update.config,
                if (runExactMigrations) null else update.configSpec,
                if (runExactMigrations) null else update.firmwareSpec,
                if (runExactMigrations) null else update.keyProfileName,
                update.settingsVersion,
                update.imageRef
            )

            update()

            // Blocks until completeUpdates, completeCancel or onFailure.
            return get()
        }

        fun completeUpdates() {
            // The update manager is closed and the state published before set(null) wakes the
            // caller.
            updateManager.endOperation()
            update()
            set(null)
        }

        fun startCancel() {
            // Only stops the update manager and does not complete the operation. The caller stays
            // blocked until the installer's cancelled event calls completeCancel.
            cancelled = true
            updateManager.endOperation()
            update()
        }

        fun completeCancel() {
            setException(
                TerminalException(
                    TerminalException.TerminalErrorCode.CANCELED,
                    "Install update was cancelled"
                )
            )
        }

        fun onReportUpdateProgress(progress: Float) {
            // Progress values go straight to the status manager without any conversion.
            statusManager.reportReaderSoftwareUpdateProgress(progress)
        }
    }

    internal inner class CheckForUpdateOperation(private val failSilently: Boolean) :
        UpdateOperation<ReaderSoftwareUpdate?>() {
        override fun execute(): ReaderSoftwareUpdate? {
            // The result comes later from onReturnCurrentVersion, when the settings stream returns
            // the merchant name tag.
            updateManager.startCheckForUpdates()
            update()
            return get()
        }

        /**
         * When targetVersionFlow is null the flow emits nothing, so firstOrNull in
         * onReturnCurrentVersion yields null and no update is reported.
         */
        suspend fun checkTmsTargetVersion(reader: StripeReader): Flow<ReaderSoftwareUpdate> =
            flow {
                readerUpdateController.targetVersionFlow?.collect { targetVersion ->
                    LOGGER.d("Got target version from TMS: $targetVersion")

                    emit(ReaderSoftwareUpdateMaker.create(reader, targetVersion))
                }
            }

        @Suppress("TooGenericExceptionCaught")
        fun onReturnCurrentVersion(merchantNameData: MerchantNameData) {
            // The download and the possible runBlocking run on the scheduler, so the settings
            // stream callback returns at once.
            scheduler.scheduleDirect {
                statusManager.connectedReader?.let { connectedReader ->

                    // Before doing anything lets update the settings version with the version
                    // we just got from the merchant name tag
                    connectedReader.settingsVersion = merchantNameData.configHash

                    // Left null when failSilently absorbs an error.
                    var ssu: ReaderSoftwareUpdate?

                    try {
                        // Download errors from the client go to the ReaderUpdateException or
                        // general Exception handlers below.
                        val clientConfig =
                            updateClient.downloadMobilePosConfig(merchantNameData)

                        // BBPOS USB access is gated by a feature flag
                        if (this@BbposAdapterLegacy is BbposUsbAdapterLegacy &&
                            !featureFlagsRepository.featureFlags.enable_usb_connectivity
                        ) {
                            // The USB check comes after the config download, so the download
                            // happens even when the check then fails.
                            onFailure(
                                TerminalException(
                                    TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
                                    USB_NOT_ENABLED_ERROR_MESSAGE
                                )
                            )

                            return@scheduleDirect
                        }

                        // With both the feature flag and the build config switch off, the update
                        // is built locally from the downloaded config. Otherwise the first target
                        // version from readerUpdateController is used.
                        ssu = if (!featureFlagsRepository.featureFlags.enable_bbpos_versioning && !BuildConfig.BBPOS_VERSIONING) {
                                ReaderSoftwareUpdateMaker.create(
                                    connectedReader, merchantNameData, clientConfig
                                )
                            } else {
                                // Blocks the scheduler thread until the target version flow emits
                                // its first value or completes.
                                runBlocking {
                                    this@CheckForUpdateOperation.checkTmsTargetVersion(
                                        connectedReader
                                    ).firstOrNull()
                                }
                            }
                    } catch (e: ReaderUpdateException) {
                        // Without failSilently the error fails the operation; with it, the check
                        // finishes normally with a null update.
                        if (!failSilently) {
                            onFailure(TerminalExceptionMaker.fromReaderUpdateException(e))
                            return@scheduleDirect
                        }
                        ssu = null
                    } catch (e: Exception) {
                        if (!failSilently) {
                            onUnexpectedFailure(e)
                            return@scheduleDirect
                        }
                        ssu = null
                    }

                    // A successful or silently failed check closes the update manager and
                    // publishes the state before returning the result.
                    updateManager.endOperation()
                    update()
                    set(ssu)
                } ?: setException(
                    TerminalException(
                        TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "No connected reader"
                    )
                )
            }
        }
    }
}
