// Stand-ins for the card-reader SDK's PaymentCollectionCoordinator, its per-payment context (built
// through an assisted-injection factory) and the listener of a payment collection
// (com.stripe.core.paymentcollection). Only what the vendored factories build is here.
package com.stripe.core.paymentcollection

import com.stripe.core.currency.Amount
import com.stripe.core.hardware.paymentcollection.PaymentCollector
import com.stripe.core.hardware.paymentcollection.TransactionType
import com.stripe.core.paymentcollection.metrics.EventLoggers
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.TransactionRepository
import kotlinx.coroutines.CoroutineDispatcher

/** Told how a payment collection ends. */
interface PaymentCollectionListener {
    fun onPaymentCollectionData(data: PaymentCollectionData)
}

class PaymentCollectionCoordinator(
    private val paymentCollector: PaymentCollector,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val settingsRepository: SettingsRepository,
    private val supportedLanguages: List<String>,
    private val eventLoggers: EventLoggers,
    private val transactionRepository: TransactionRepository,
    private val paymentCollectionContextFactory: PaymentCollectionContext.Factory,
) {
    /** Starts collecting [amount]; the listener hears how it ends. */
    fun collect(listener: PaymentCollectionListener, amount: Amount, transactionType: TransactionType): PaymentCollectionContext =
        paymentCollectionContextFactory.create(listener, amount, transactionType)

    /** One payment being collected. */
    class PaymentCollectionContext(
        val listener: PaymentCollectionListener,
        val amount: Amount,
        val transactionType: TransactionType,
        private val paymentCollectionStateMachine: PaymentCollectionStateMachine,
    ) {
        interface Factory {
            fun create(listener: PaymentCollectionListener, amount: Amount, transactionType: TransactionType): PaymentCollectionContext
        }
    }
}
