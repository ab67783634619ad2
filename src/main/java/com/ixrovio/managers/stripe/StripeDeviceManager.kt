/*
 * Drives a card-present Stripe Terminal reader for checkout: it sets up the SDK, finds and
 * connects a Bluetooth reader, and runs one payment intent at a time through the create, collect
 * and process steps. Reader and payment work is wrapped in operation objects that are added to one
 * shared StripeOperationQueue. Their result callbacks chain to the next step through
 * _handleNewIntent, which switches on the intent's status. The fields hold the state these steps
 * share: isAcceptingPayment and _estimate say what to charge, _intent holds the live intent, and
 * _discoverCancellable marks a discovery in progress. Progress and results go out as actions on
 * BoxOfficeApp.store, and TerminalException failures are shown through GlobalErrorHandler.
 * initialize must succeed first, because the reader and intent methods return early while terminal
 * is null.
 */
package com.ixrovio.managers.stripe

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.DiscoveryMethod
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.PaymentIntentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.log.LogLevel
import com.ixrovio.activities.sell.CreditCardData
import com.ixrovio.activities.sell.CreditCardSource
import com.ixrovio.activities.settings.StripeSelectLocationActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.common.store.TerminalAction
import com.ixrovio.library.R
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.GlobalErrorHandler
import com.ixrovio.library.common.Quadruple
import com.ixrovio.library.common.Sextuple
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logError
import com.ixrovio.library.common.logException
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.data.enums.CardReaderPreference
import com.ixrovio.library.data.enums.PaymentProvider
import com.ixrovio.library.data.enums.PaymentState
import com.ixrovio.library.data.enums.ProviderSourceClient
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.ContextManager

import java.util.Date

@DebugLoggingEnabled(enabled = false)
class StripeDeviceManager internal constructor() {

    val providerSourceClient: ProviderSourceClient
        get() = ProviderSourceClient.ANDROID_STRIPE_TERMINAL

    // Instance vars
    var terminal: Terminal? = null
        /**
         * Set only by initialize. It stays null when location permission is missing or SDK setup
         * throws, and the reader, discovery and intent methods then log or return without acting.
         */
        private set
    /**
     * Only read by this class: a non-empty list makes connect run discovery instead of opening the
     * location screen.
     */
    var readers = listOf<Reader>()
    /**
     * True between _startAcceptingPayment and stopAcceptingPayment. _createPaymentIntent refuses
     * to build an intent while it is false.
     */
    var isAcceptingPayment: Boolean = false
    var selectedReaderLocationId: String? = null

    /*
     * Private instance vars
     */

    private var _lastConnectDate: Date? = null
    /**
     * Non-null while a discovery request is outstanding. discoverReaders uses it to refuse a
     * second scan, and both the discovery and cancel callbacks reset it to null.
     */
    private var _discoverCancellable: Cancelable? = null
    /**
     * The ticket currently being charged. _paymentParameters reads its amount, currency, metadata
     * and fee, and startAcceptingPayment compares against it to skip duplicate requests.
     */
    private var _estimate : Ticket? = null
    /**
     * Wrapper around the live payment intent. At most one is held, because _createPaymentIntent
     * stops while it is set and _handleNewIntent rejects intents with a different ID.
     */
    private var _intent: StripePaymentIntent? = null
    /**
     * Every terminal operation built here (connect, disconnect, create, collect, process) is added
     * to this queue instead of being called on the SDK directly. The same queue is also handed to
     * each StripePaymentIntent.
     */
    private val _operationQueue = StripeOperationQueue()

    /*
     * Lifecycle
     */

    fun initialize(context: Context) {
        // Only initialize when the terminal has not been initialized and if we have fine location
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) { return }
        // Once a terminal is held, repeated calls do nothing. Terminal.isInitialized guards the
        // SDK's process-wide init, so an SDK that is already set up is reused through
        // Terminal.getInstance().
        if (terminal == null) {
            try {
                if (!Terminal.isInitialized()) {
                    Terminal.initTerminal(context, LogLevel.ERROR,
                            StripeAccountManager.instance, StripeTerminalListener())
                }
                terminal = Terminal.getInstance()
            } catch (e: Exception) {
                // Initialize terminal error
                logError(this, StripeDeviceManagerInitializeClosure(e))
                // On failure terminal stays null, so a later initialize call can try again.
                _displayErrorIfNecessary(e)
            }
        }
    }

    fun disconnectReader() {
        val terminal = terminal ?: return

        // Discovery is canceled and payment acceptance stopped first, which with the default
        // argument also cancels any live intent. This keeps neither running against a reader that
        // is going away.
        cancelDiscoverReadersIfNeeded()
        stopAcceptingPayment()

        // Stop any pending operations before disconnecting
        _operationQueue.clearQueue()

        // Queued even when no reader is connected: this method does not check connectedReader.
        val disconnectOperation = StripeDisconnectOperation(terminal)
        _operationQueue.add(disconnectOperation)
    }

    fun cancelDiscoverReadersIfNeeded() {
        // There is nothing to cancel when no discovery is in flight.
        val discoverCancellable = _discoverCancellable ?: run {
            logDebug(this, StripeDeviceManagerCancelDiscoverReadersIfNeededClosure)
            return
        }

        // The field is cleared in both callbacks rather than right away. discoverReaders therefore
        // keeps refusing to start until the SDK has answered the cancel.
        discoverCancellable.cancel(object : Callback {
            override fun onSuccess() {
                // Pending discover readers request successfully canceled
                logDebug(this, StripeDeviceManagerCancelDiscoverReadersIfNeededOnSuccessClosure2x1)
                _discoverCancellable = null
            }

            override fun onFailure(e: TerminalException) {
                logError(this, StripeDeviceManagerCancelDiscoverReadersIfNeededOnFailureClosure2x1(e))
                _discoverCancellable = null
            }
        })
    }

    /**
     * Decides how to get a reader connected, checking in this order. With reuseRecent set, the
     * call returns if the location screen was ever opened by an earlier call; the stored date is
     * not compared with the current time. A non-empty reader list runs discovery again, and
     * discoverReaders itself returns when a reader is connected. An already connected reader ends
     * the call. Otherwise the date is recorded and the location screen opens. Example: the first
     * connect(true) opens the screen, and every later connect(true) returns at once.
     */
    fun connect(reuseRecent: Boolean = false) {
        val lastConnectDate = _lastConnectDate
        if (reuseRecent && lastConnectDate != null) {
            logDebug(this, StripeDeviceManagerConnectClosure)
            return
        }
        if (readers.isNotEmpty()) {
            logDebug(this, StripeDeviceManagerConnectClosure2)
            discoverReaders()
            return
        }
        if (connectedReader != null) {
            logDebug(this, StripeDeviceManagerConnectClosure3)
            return
        }
        _lastConnectDate = Date()
        IntentHelper.presentActivity(StripeSelectLocationActivity::class.java)
    }

    /**
     * Adds one connect operation for the chosen reader. A null reader or a missing terminal only
     * logs and returns.
     */
    fun connectReader(reader: Reader?)
    {
        val terminal = terminal
        if (reader == null || terminal == null) {
            logDebug(this, StripeDeviceManagerConnectReaderClosure1x1)
            return
        }

        // Don't add another connection operation if we are already doing an operation
        if (_operationQueue.operations.any { it is StripeConnectOperation }) {
            logDebug(this, { "Skipping connection to reader, already connecting.\nOperations: ${_operationQueue.operations}" })
            return
        }

        // Set the state of the reader being connected
        BoxOfficeApp.store.dispatch(TerminalAction.SetConnecting)

        // The callback publishes the outcome to the store: the connected reader on success, or
        // null on failure so the UI leaves the connecting state. After success it tries to create
        // an intent, which proceeds only if a payment is being accepted and no intent is held yet.
        val connectionOperation = StripeConnectOperation(terminal, reader, StripeReaderListener(), { result ->
            val connected = result.getOrNull()
            val e = result.exceptionOrNull()
            if (result.isSuccess && connected != null) {
                BoxOfficeApp.store.dispatch(TerminalAction.SetConnected(connected))
                logDebug(this, StripeDeviceManagerConnectReaderClosure3x1)

                // Payment intent creation in fact does not rely on being connected, just the necessary payment parameters.
                _createPaymentIntent()
            } else if (result.isFailure && e != null) {
                logException(this, e, StripeDeviceManagerConnectReaderClosure3x2)
                _displayErrorIfNecessary(e)
                BoxOfficeApp.store.dispatch(TerminalAction.SetConnected(null))
            }
        })

        _operationQueue.add(connectionOperation)
    }

    /*
     * Discover readers
     */

    fun discoverReaders() {
        // Starts a scan only when all of these hold: the terminal exists, the account has a
        // currency and a known account type, no scan is running and no reader is connected. Each
        // failed check logs and returns without touching the store.
        val terminal = terminal ?: run {
            logDebug(this, StripeDeviceManagerDiscoverReadersTerminalClosure1x1)
            return
        }
        val currency = StripeAccountManager.instance.currency
        val accountType = StripeAccountManager.instance.accountType
        if (currency == null || accountType == AccountType.UNKNOWN) {
            logDebug(this, StripeDeviceManagerDiscoverReadersClosure)
            return
        }
        // Don't start another discover request if we are already discovering
        if (_discoverCancellable != null) {
            logDebug(this, StripeDeviceManagerDiscoverReadersClosure2)
            return
        }

        // Don't bother looking for a reader if we are already connected
        if (connectedReader != null) {
            logDebug(this, StripeDeviceManagerDiscoverReadersClosure3)
            return
        }

        // We set the state of the device as discovering when we start discovering
        BoxOfficeApp.store.dispatch(TerminalAction.SetDiscovering)

        val config = DiscoveryConfiguration(timeout = 0, discoveryMethod = DiscoveryMethod.BLUETOOTH_SCAN, isSimulated = false)
        // The returned Cancelable is stored so that cancelDiscoverReadersIfNeeded and the
        // in-progress check above can use it.
        _discoverCancellable = terminal.discoverReaders(config, StripeDeviceManagerDiscoverReadersClosure4(), object : Callback {
            // Failure clears the in-flight marker so discovery can be retried, and publishes the
            // SDK's error message to the store.
            override fun onFailure(e: TerminalException) {
                logException(this, e, StripeDeviceManagerDiscoverReadersOnFailureClosure5x1)
                _displayErrorIfNecessary(e)
                _discoverCancellable = null
                BoxOfficeApp.store.dispatch(TerminalAction.SetTerminalDiscoveryFailed(e.errorMessage))
            }

            // Success only clears the marker; this callback carries no readers.
            override fun onSuccess() {
                logDebug(this, StripeDeviceManagerDiscoverReadersOnSuccessClosure5x1)
                _discoverCancellable = null
            }
        })
    }

    /*
     * States
     */

    fun canAcceptPayment(currency: String?, accountType: AccountType) : Boolean {
        // True only when all three hold: the Stripe reader is the selected card reader preference,
        // the currency equals the account manager's, and the account type does too. Example: with
        // the reader enabled and the account currency "cad", a ticket in "usd" gives false. A null
        // currency also gives false, unless the account currency is null as well.
        return (isEnabled &&
                currency == StripeAccountManager.instance.currency &&
                accountType == StripeAccountManager.instance.accountType)
    }

    /**
     * Called with the checkout state. It stops acceptance for an already paid ticket, a non-Stripe
     * payment method, missing pricing data, a free breakdown or a cash or third-party listing.
     * Only when none of these apply does it start accepting the ticket.
     */
    fun configureForPayment(ticket: Ticket?, currentTicket: Ticket?, paymentMethod: Booking.PaymentMethod) {
        // Validate there is not already a successful ticket in the system
        if (currentTicket != null && currentTicket.paymentState == PaymentState.SUCCESS) {
            // Passing false keeps the intent from being canceled, since its ticket has already
            // succeeded. The intent is only marked as not needing a cancel, then dropped.
            stopAcceptingPayment(false)
            return
        }
        // Do not charge if somebody is using a different booking method besides credit card
        else if (paymentMethod != Booking.PaymentMethod.STRIPE) {
            stopAcceptingPayment()
            return
        }

        // Validate the listing
        val listing = ticket?.listing
        val sourceCurrency = ticket?.listing?.sourceCurrency
        val costBreakdown = ticket?.costBreakdown
        val sourcePayment = ticket?.costBreakdown?.sourcePayment
        val estimateId = ticket?.estimateId
        if (ticket == null || listing == null || sourceCurrency == null || costBreakdown == null || sourcePayment == null || estimateId == null) {
            stopAcceptingPayment()
            return
        }
        // Destructuring here only gives the values non-null names. The null check above requires
        // sourceCurrency, sourcePayment and estimateId, but nothing uses them after that.
        val (validTicket, validListing, _, breakdown, _, _) = Sextuple(ticket, listing, sourceCurrency, costBreakdown, sourcePayment, estimateId)
        if (breakdown.isFree || validListing.paymentProvider == PaymentProvider.CASH_OR_THIRD_PARTY) {
            stopAcceptingPayment()
            return
        }

        // Start accepting for the ticket
        startAcceptingPayment(validTicket)
    }

    /**
     * Begins charging the estimate unless data is missing, the account cannot take its currency
     * and type, or the same amount and estimate ID are already being accepted. Example: while
     * estimate E is accepted at 2500, a second call with E at 2500 returns. A call with E at 3000
     * cancels the current intent and starts again.
     */
    fun startAcceptingPayment(estimate: Ticket) {
        // Don't accept a payment if it has insufficient data
        val currency = estimate.currency
        val accountType = estimate.getAccountType()
        val estimateId = estimate.estimateId
        val stripePaymentAmount = estimate.stripePaymentAmount
        if (currency == null || accountType == null || estimateId == null || stripePaymentAmount == null) {
            logDebug(this, StripeDeviceManagerStartAcceptingPaymentClosure1x1)
            return
        }
        val (validCurrency, validAccountType, validEstimateId, validAmount) = Quadruple(currency, accountType, estimateId, stripePaymentAmount)
        // Don't accept a payment if it cannot be processed in the regional account
        if (!canAcceptPayment(validCurrency, validAccountType)) {
            // Only an active acceptance is stopped, so a rejected call while idle cancels nothing.
            if (isAcceptingPayment) {
                stopAcceptingPayment()
            }
            logDebug(this, StripeDeviceManagerStartAcceptingPaymentClosure2(validCurrency, validAccountType))
            return
        }
        // Don't accept the identical ticket if we are already accepting payment
        if (isAcceptingPayment && validAmount == _estimate?.stripePaymentAmount && validEstimateId == _estimate?.estimateId) {
            logDebug(this, StripeDeviceManagerStartAcceptingPaymentClosure3)
            return
        }

        // Cancel the existing intent if we need to, otherwise start accepting a new payment
        val intent = _intent
        if (intent != null) {
            // The new acceptance starts inside the cancel callback, whatever the cancel's result,
            // after the card data in the store is cleared. _intent is nulled right away.
            // _createPaymentIntent, reached from that callback, then does not see the old wrapper
            // and stop.
            intent.cancelIfNeeded { _ ->
                BoxOfficeApp.store.dispatch(Booking.Checkout.SetCreditCardData(null))
                _startAcceptingPayment(estimate)
            }
            _intent = null
        } else {
            _startAcceptingPayment(estimate)
        }
    }

    /**
     * Records the estimate and sets the accepting flag before asking for an intent, because
     * _createPaymentIntent reads both. The amount, currency and account type are read here only
     * for logging.
     */
    private fun _startAcceptingPayment(estimate: Ticket) {
        val amount = estimate.stripePaymentAmount
        val currency = estimate.currency
        val accountType = estimate.getAccountType()
        if (amount != null && currency != null && accountType != null) {
            logDebug(this, StripeDeviceManager_startAcceptingPaymentClosure1x1(amount, currency, accountType))
        }

        isAcceptingPayment = true
        _estimate = estimate
        _createPaymentIntent()
    }

    /**
     * Clears acceptance state. By default the live intent is canceled, and when the cancel returns
     * the card data in the store is reset and any failure is shown. With cancelIntent false the
     * intent is only marked as not needing a cancel. _intent is dropped either way.
     */
    fun stopAcceptingPayment(cancelIntent: Boolean = true) {
        logDebug(this, StripeDeviceManagerStopAcceptingPaymentClosure)
        isAcceptingPayment = false
        _estimate = null

        if (cancelIntent) {
            _intent?.cancelIfNeeded { out ->
               BoxOfficeApp.store.dispatch(Booking.Checkout.SetCreditCardData(null))
               if (out.isFailure) {
                   out.exceptionOrNull()?.let { _displayErrorIfNecessary(it) }
               }
            }
        } else {
            _intent?.needsCancel = false
        }

        _intent = null
    }

    /*
     * Payment intents
     */

    private fun _createPaymentIntent() {
        // Queues one create operation only when the terminal exists, acceptance is on, no intent
        // is held and the parameters have a positive amount. For example, an estimate with amount
        // 0 logs and returns with no intent.
        val terminal = terminal ?: run {
            logDebug(this, StripeDeviceManager_createPaymentIntentTerminalClosure1x1)
            return
        }
        if (!isAcceptingPayment) {
            logDebug(this, StripeDeviceManager_createPaymentIntentClosure)
            return
        }
        if (_intent != null) {
            logDebug(this, StripeDeviceManager_createPaymentIntentClosure2)
            return
        }
        val paymentParameters = this._paymentParameters
        val amount = paymentParameters?.amount
        if (paymentParameters == null || amount == null || amount <= 0L) {
            // Payment intent creation error: Missing estimate or currency, or no positive amount
            logDebug(this, StripeDeviceManager_createPaymentIntentClosure3)
            return
        }

        // A created intent goes to _handleNewIntent, which wraps it and then moves to collection
        // if the intent requires a payment method. Failures are shown to the user but not retried.
        val operation = StripeCreatePaymentIntentOperation(terminal, paymentParameters, { result ->
            val intent = result.getOrNull()
            val e = result.exceptionOrNull()
            if (result.isSuccess && intent != null) {
                logDebug(this, StripeDeviceManager_createPaymentIntentClosure4x1)
                _handleNewIntent(intent)
            } else if (result.isFailure && e != null) {
                logException(this, e, StripeDeviceManager_createPaymentIntentClosure4x2)
                _displayErrorIfNecessary(e)
            }
        })

        _operationQueue.add(operation)
    }

    /**
     * Second step of the chain: queues card collection for the held intent, which must still
     * require a payment method. Any other status is logged as an error and nothing is queued. This
     * is also the retry action of _promptForRetry.
     */
    private fun _collectPaymentAndConfirm() {
        val terminal = terminal
        val intent = _intent?.intent
        if (terminal == null || intent == null) {
            // Payment intent creation error
            logError(this, StripeDeviceManager_collectPaymentAndConfirmClosure1x1)
            return
        }
        if (intent.status != PaymentIntentStatus.REQUIRES_PAYMENT_METHOD) {
            // Payment intent creation error: wrong payment intent status
            logError(this, StripeDeviceManager_collectPaymentAndConfirmClosure2)
            return
        }

        // The callback's intent shadows the outer one. On success it goes back through
        // _handleNewIntent, whose requires-confirmation branch leads to _process.
        val collectOperation = StripeCollectPaymentOperation(terminal, intent, { result ->
            val intent = result.getOrNull()
            val e = result.exceptionOrNull()
            if (result.isSuccess && intent != null) {
                _handleNewIntent(intent)
            } else if (result.isFailure && e != null) {
                // A canceled collection ends quietly, with no error message and no retry prompt.
                if ((e as? TerminalException)?.errorCode == TerminalException.TerminalErrorCode.CANCELED) {
                    return@StripeCollectPaymentOperation
                }
                // Collect payment method error
                logException(this, e, StripeDeviceManager_collectPaymentAndConfirmClosure3x1)
                _displayErrorIfNecessary(e)
                _promptForRetry(e)
            }
        })

        _operationQueue.add(collectOperation)
    }

    /**
     * Last step: queues processing of the held intent without checking its status here.
     * _handleNewIntent calls it only for the requires-confirmation status.
     */
    private fun _process() {
        val terminal = terminal
        val intent = _intent?.intent
        if (terminal == null || intent == null) {
            logError(this, StripeDeviceManager_processClosure1x1)
            return
        }

        // On success the store gets the authorized-payment prompt. If the first charge has
        // card-present details, it also gets card data tied to the intent ID. The processed intent
        // is not passed back to _handleNewIntent, so _intent keeps the earlier version.
        val processOperation = StripeProcessPaymentIntentOperation(terminal, intent, { result ->
            val intent = result.getOrNull()
            val e = result.exceptionOrNull()
            if (result.isSuccess && intent != null) {
                // On successful payment update the kiosk ui
                BoxOfficeApp.store.dispatch(TerminalAction.SetTerminalPrompt(localized(R.string.stripe_authorized_payment)))

                // Attach the card details of the first charge to the checkout
                val cardPresentDetails = intent.charges.firstOrNull()?.paymentMethodDetails?.cardPresentDetails
                if (cardPresentDetails != null) {
                    val card = CreditCardSource.StripeTerminal(stripePaymentIntentID = intent.id!!, cardPresentDetails = cardPresentDetails)
                    val data = CreditCardData(source = card)
                    BoxOfficeApp.store.dispatch(Booking.Checkout.SetCreditCardData(data))
                }
                logDebug(this, StripeDeviceManager_processClosure2x2(intent))
                logDebug(this, StripeDeviceManager_processClosure2x3)
            } else {
                // Failures show the mapped error and offer the same retry dialog as collection.
                if (result.isFailure && e != null) {
                    logException(this, e, StripeDeviceManager_processClosure2x4)
                    _displayErrorIfNecessary(e)
                    _promptForRetry(e)
                }
            }
        })

        _operationQueue.add(processOperation)
    }

    private fun _promptForRetry(e: Throwable) {
        // Built on the application context from ContextManager. Retry runs collection again for
        // the held intent, which queues nothing unless that intent still requires a payment
        // method. Enter manually only closes the dialog.
        MaterialDialog.Builder(ContextManager.instance.appContext)
                .title(R.string.stripe_payment_not_completed)
                .content(e.localizedMessage ?: "")
                .negativeColorRes(com.uniiverse.ticketmanager.R.color.common_text_secondary)
                .negativeText(R.string.enter_manually)
                .positiveColorRes(com.uniiverse.ticketmanager.R.color.dialog_button)
                .positiveText(R.string.common_retry)
                .onPositive { _, _ -> this._collectPaymentAndConfirm() }
                .onNegative { _, _ ->  }
                .show()
    }

    /**
     * Single entry point for intents coming back from the SDK. The first intent is wrapped in a
     * StripePaymentIntent that shares the operation queue. Later ones must carry the held intent's
     * ID, and they replace its inner intent. The status then picks the next step. Example: a new
     * intent that requires a payment method goes to collection; its collected version, which
     * requires confirmation, goes to _process; a canceled one clears _intent so a new intent can
     * be created.
     */
    private fun _handleNewIntent(intent: PaymentIntent) {
        // Without a terminal the intent is dropped and nothing is recorded.
        val terminal = terminal ?: return

        val existingIntent = _intent
        if (existingIntent == null) {
            _intent = StripePaymentIntent(_operationQueue, intent, terminal)
        } else {
            // Report and ignore an intent that doesn't match the current one
            if (_intent?.intent?.id != intent.id) {
                // Ignored new created payment intent ID mismatch
                logError(this, StripeDeviceManager_handleNewIntentClosure(intent))
                return
            }
            _intent?.intent = intent
        }

        // Send off the necessary actions or recovery tasks for the current intent
        when (intent.status) {
            PaymentIntentStatus.REQUIRES_PAYMENT_METHOD -> {
                logDebug(this, StripeDeviceManager_handleNewIntentClosure2(intent))
                _collectPaymentAndConfirm()
            }
            PaymentIntentStatus.REQUIRES_CONFIRMATION -> {
                logDebug(this, StripeDeviceManager_handleNewIntentClosure3(intent))
                _process()
            }
            PaymentIntentStatus.REQUIRES_CAPTURE -> {
                // Requires-capture is only logged; this class starts no capture.
                logDebug(this, StripeDeviceManager_handleNewIntentClosure4(intent))
            }
            PaymentIntentStatus.CANCELED -> {
                logDebug(this, StripeDeviceManager_handleNewIntentClosure5(intent))
                _intent = null
            }
            else -> {
                // do nothing
            }
        }
    }

    /*
     * Utilities
     */

    private val _paymentParameters: PaymentIntentParameters?
        get() {
            // Rebuilt from _estimate on each read, and null when there is no estimate, amount or
            // currency. Metadata and the application fee are set only when present. Example:
            // amount 2500, currency "usd" and fee 75 give parameters with those three values and
            // no metadata.
            val stripePaymentAmount = _estimate?.stripePaymentAmount ?: return null
            val currency = _estimate?.currency ?: return null
            val builder = PaymentIntentParameters.Builder()
                    .setAmount(stripePaymentAmount)
                    .setCurrency(currency)

            // Attach metadata to the payment intent (if we have any)
            val metadata = _estimate?.stripeMetadata
            if (metadata != null) {
                builder.setMetadata(metadata)
            }

            // Attach the application fee (if we have any)
            val fee = _estimate?.stripeFeeAmount
            if (fee != null) {
                builder.setApplicationFeeAmount(fee)
            }

            return builder.build()
        }

    /**
     * Only TerminalException is handled; any other throwable returns before display and before the
     * analytics log. Codes map to groups of localized messages, each shown with the code's name.
     * Unlisted codes show nothing but are still reported to analytics.
     */
    private fun _displayErrorIfNecessary(e: Throwable) {
        // Display user friendly error messages if this is a terminal exception
        val ex = e as? TerminalException ?: return

        val code = ex.errorCode.toString()
        when (ex.errorCode) {
            TerminalException.TerminalErrorCode.LOCATION_SERVICES_DISABLED -> {
                GlobalErrorHandler.displayError(localized(R.string.stripe_missing_location_permission), code)
            }
            TerminalException.TerminalErrorCode.INVALID_CLIENT_SECRET,
            TerminalException.TerminalErrorCode.REQUEST_TIMED_OUT -> {
                GlobalErrorHandler.displayError(localized(R.string.stripe_network_error), code)
            }
            TerminalException.TerminalErrorCode.BLUETOOTH_DISCONNECTED,
            TerminalException.TerminalErrorCode.BLUETOOTH_LOW_ENERGY_UNSUPPORTED,
            TerminalException.TerminalErrorCode.ALREADY_CONNECTED_TO_READER -> {
                GlobalErrorHandler.displayError(localized(R.string.stripe_error_connecting), code)
            }
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_BATTERY_LOW,
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_INTERRUPTED,
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED,
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_READER_ERROR,
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_SERVER_ERROR -> {
                GlobalErrorHandler.displayError(localized(R.string.stripe_error_updating), code)
            }
            // CANCELED still produces a message on other paths; only the collection callback
            // returns early for it.
            TerminalException.TerminalErrorCode.UNSUPPORTED_READER_VERSION,
            TerminalException.TerminalErrorCode.CANCELED,
            TerminalException.TerminalErrorCode.CANCEL_FAILED,
            TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER,
            TerminalException.TerminalErrorCode.READER_BUSY,
            TerminalException.TerminalErrorCode.READER_COMMUNICATION_ERROR,
            TerminalException.TerminalErrorCode.BLUETOOTH_ERROR,
            TerminalException.TerminalErrorCode.BLUETOOTH_SCAN_TIMED_OUT,
            TerminalException.TerminalErrorCode.BLUETOOTH_PERMISSION_DENIED,
            TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR -> {
                GlobalErrorHandler.displayError(localized(R.string.stripe_terminal_error), code)
            }
            TerminalException.TerminalErrorCode.CARD_REMOVED,
            TerminalException.TerminalErrorCode.CARD_SWIPE_NOT_READ,
            TerminalException.TerminalErrorCode.CARD_INSERT_NOT_READ -> {
                GlobalErrorHandler.displayError(localized(R.string.stripe_error_reading_card), code)
            }
            TerminalException.TerminalErrorCode.PROCESS_INVALID_PAYMENT_INTENT,
            TerminalException.TerminalErrorCode.CONNECTION_TOKEN_PROVIDER_ERROR,
            TerminalException.TerminalErrorCode.STRIPE_API_ERROR,
            TerminalException.TerminalErrorCode.SESSION_EXPIRED,
            TerminalException.TerminalErrorCode.DECLINED_BY_STRIPE_API,
            TerminalException.TerminalErrorCode.DECLINED_BY_READER,
            TerminalException.TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR -> {
                GlobalErrorHandler.displayError(localized(R.string.stripe_error_connecting_to_service), code)
            }
            TerminalException.TerminalErrorCode.UNSUPPORTED_SDK -> {
                GlobalErrorHandler.displayError(localized(R.string.stripe_app_requires_update), code)
            }
            else -> {
            }
        }

        AnalyticsManager.instance.logException(this, ex)
    }

    /*
     * Getters
     */

    val connectedReader: Reader?
        get() = terminal?.connectedReader

    /**
     * Reports 1F when no reader is connected or the reader gives no level.
     */
    val batteryLevel: Float
        get() = connectedReader?.batteryLevel ?: 1F

    /**
     * Read from preferences on each access, so a changed card reader setting takes effect at the
     * next canAcceptPayment check.
     */
    val isEnabled: Boolean
        get() = PrefsHelper.cardReaderPreference == CardReaderPreference.STRIPE_READER

    companion object : Singleton<StripeDeviceManager>(StripeDeviceManagerCompanionClosure) {
        /**
         * Don't access terminal.getInstance() until you know the permissions have been granted.
         */
    }
}
