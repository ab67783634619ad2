package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.emv.Confirmation

class ApplicationSelectionHandler : TransactionStateHandler() {
    override fun onApplicationDataUpdate(data: ApplicationData, old: ApplicationData?) {
        // Once the application selection confirmation is no longer pending, the application has been selected.
        if (data.summary?.confirmation !is Confirmation.ApplicationSelection) {
            transitionTo(TransactionState.PAYMENT_PROCESSING, "Application selected")
        }
    }
}
