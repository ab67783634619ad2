package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.ReaderController
import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.transaction.ChargeAttempt

class CollectHandler(private val readerController: ReaderController) : TransactionStateHandler() {

    override fun onApplicationDataUpdate(data: ApplicationData, old: ApplicationData?) {
        if (data.cardStatus == CardStatus.CARD_PROCESSING) {
            transitionTo(TransactionState.PAYMENT_PROCESSING, "Contact")
        } else if (data.cardStatus == CardStatus.CARD_NOT_WORKING) {
            transitionTo(TransactionState.PAYMENT_PROCESSING, "Contact - bad insert")
        } else if (data.summary?.error != null) {
            transitionTo(TransactionState.PAYMENT_PROCESSING, "Transaction error")
        } else if (data.summary?.hasPayment == true) {
            transitionTo(TransactionState.PAYMENT_PROCESSING, "Magstripe or contactless")
        }
    }

    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        // See if the attempt is part of another attempt or a terminal failure. If it's a new
        // attempt, then let's tell the controller to do something
        if (data?.summary?.chargeAttempt !is ChargeAttempt.ExtendedAttempt) {
            data?.summary?.readerConfiguration?.let {
              readerController.enable(it)
            }
        }
    }
}
