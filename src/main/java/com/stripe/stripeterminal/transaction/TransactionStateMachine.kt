/*
 * Runs the terminal's transaction flow as a state machine keyed by TransactionState, with one
 * injected handler per state and ApplicationData as the shared data. Construction registers every
 * handler and then asks for a transition to EMPTY. Callers feed reader, connection, update and
 * card results through update, which merges them into the shared data. Each state change is logged
 * and passed on to the optional onStateChanging listener.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.statemachine.StateMachine
import com.stripe.core.transaction.Summary
import com.stripe.readerconnection.ConnectionSummary
import com.stripe.readerupdate.UpdateSummary
import com.stripe.stripeterminal.transaction.TransactionState.ACCOUNT_SELECTION
import com.stripe.stripeterminal.transaction.TransactionState.APPLICATION_SELECTION
import com.stripe.stripeterminal.transaction.TransactionState.CANCELLED
import com.stripe.stripeterminal.transaction.TransactionState.CHARGE_ATTEMPT_SUMMARY
import com.stripe.stripeterminal.transaction.TransactionState.CHECK_FOR_UPDATE
import com.stripe.stripeterminal.transaction.TransactionState.COLLECT
import com.stripe.stripeterminal.transaction.TransactionState.COLLECT_PAYMENT_PRESENT
import com.stripe.stripeterminal.transaction.TransactionState.CONNECT
import com.stripe.stripeterminal.transaction.TransactionState.DISCONNECT
import com.stripe.stripeterminal.transaction.TransactionState.DISCOVER
import com.stripe.stripeterminal.transaction.TransactionState.EMPTY
import com.stripe.stripeterminal.transaction.TransactionState.INSTALL_UPDATES
import com.stripe.stripeterminal.transaction.TransactionState.LANGUAGE_SELECTION
import com.stripe.stripeterminal.transaction.TransactionState.PAYMENT_COMPLETE
import com.stripe.stripeterminal.transaction.TransactionState.PAYMENT_PROCESSING
import com.stripe.stripeterminal.transaction.TransactionState.READER_INFO
import com.stripe.stripeterminal.transaction.TransactionState.REMOVE
import com.stripe.stripeterminal.transaction.TransactionState.START_SESSION
import com.stripe.stripeterminal.transaction.TransactionState.TIPPING_SELECTION

private val LOGGER = loggerByName("TransactionStateMachine")

/**
 * Each constructor handler is bound to exactly one state, and registerHandlers is the only place
 * that binds them.
 */
internal class TransactionStateMachine(
    private val emptyHandler: EmptyHandler,
    private val checkForUpdateHandler: CheckForUpdateHandler,
    private val collectHandler: CollectHandler,
    private val collectPaymentPresentHandler: CollectPaymentPresentHandler,
    private val connectHandler: ConnectHandler,
    private val disconnectHandler: DisconnectHandler,
    private val discoveryHandler: DiscoveryHandler,
    private val installUpdatesHandler: InstallUpdatesHandler,
    private val paymentProcessingHandler: PaymentProcessingHandler,
    private val paymentCompleteHandler: PaymentCompleteHandler,
    private val sessionHandler: SessionHandler,
    private val applicationSelectionHandler: ApplicationSelectionHandler,
    private val accountSelectionHandler: AccountSelectionHandler,
    private val languageSelection: LanguageSelectionHandler,
    private val readerInfoHandler: ReaderInfoHandler,
    private val removeHandler: RemoveHandler,
    private val chargeAttemptSummaryHandler: ChargeAttemptSummaryHandler,
    private val cancelledHandler: CancelledHandler,
    private val tippingSelectionHandler: TippingSelectionHandler
) : StateMachine<TransactionState, ApplicationData, TransactionStateHandler>() {

    // This is still null while the init block runs, so any hook call made during construction,
    // including one for EMPTY, only logs.
    var onStateChanging: ((toState: TransactionState) -> Unit)? = null

    // Handlers are registered before the first transition so that EMPTY already has its handler
    // when it is entered.
    init {
        registerHandlers()
        setInitialState()
    }

    private fun registerHandlers() {
        // The when is an expression over an enum, so Kotlin forces it to be exhaustive. A
        // TransactionState added without a mapping here stops compilation instead of leaving that
        // state without a handler.
        TransactionState.values().forEach { state ->
            val handler = when (state) {
                EMPTY -> emptyHandler
                CHECK_FOR_UPDATE -> checkForUpdateHandler
                COLLECT -> collectHandler
                COLLECT_PAYMENT_PRESENT -> collectPaymentPresentHandler
                CONNECT -> connectHandler
                DISCOVER -> discoveryHandler
                DISCONNECT -> disconnectHandler
                INSTALL_UPDATES -> installUpdatesHandler
                PAYMENT_PROCESSING -> paymentProcessingHandler
                PAYMENT_COMPLETE -> paymentCompleteHandler
                START_SESSION -> sessionHandler
                APPLICATION_SELECTION -> applicationSelectionHandler
                ACCOUNT_SELECTION -> accountSelectionHandler
                LANGUAGE_SELECTION -> languageSelection
                READER_INFO -> readerInfoHandler
                REMOVE -> removeHandler
                CHARGE_ATTEMPT_SUMMARY -> chargeAttemptSummaryHandler
                CANCELLED -> cancelledHandler
                TIPPING_SELECTION -> tippingSelectionHandler
            }
            registerHandler(state, handler)
        }
    }

    // Only non-null arguments are merged, so null means keep, never clear. For example,
    // update(cardStatus = s) replaces only cardStatus and keeps the current summary,
    // connectionSummary and updateSummary.
    fun update(
        summary: Summary? = null,
        connectionSummary: ConnectionSummary? = null,
        updateSummary: UpdateSummary? = null,
        cardStatus: CardStatus? = null
    ) {
        // The lock makes the read-copy-write of data atomic against other update calls, so
        // concurrent updates of different fields cannot drop each other's changes.
        synchronized(this) {
            var updatedData = getDataOrDefault()
            if (summary != null) {
                updatedData = updatedData.copy(summary = summary)
            }
            if (connectionSummary != null) {
                updatedData = updatedData.copy(connectionSummary = connectionSummary)
            }
            if (updateSummary != null) {
                updatedData = updatedData.copy(updateSummary = updateSummary)
            }
            if (cardStatus != null) {
                updatedData = updatedData.copy(cardStatus = cardStatus)
            }
            updateData(updatedData)
        }
    }

    // Logs the move with its reason, then passes only the target state to the listener. A missing
    // previous state prints as null.
    override fun onStateChanging(
        to: TransactionState,
        from: TransactionState?,
        data: ApplicationData?,
        reason: String?
    ) {
        LOGGER.i("onStateChanged: ${from?.name} -> ${to.name}: $reason")
        onStateChanging?.invoke(to)
    }

    // When no data exists yet, a default ApplicationData is used, so the first update lays its
    // fields over the defaults.
    private fun getDataOrDefault() = data ?: ApplicationData()

    private fun setInitialState() = transitionTo(EMPTY)
}
