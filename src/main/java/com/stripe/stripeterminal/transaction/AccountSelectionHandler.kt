package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.emv.Confirmation

class AccountSelectionHandler : TransactionStateHandler() {
    override fun onApplicationDataUpdate(data: ApplicationData, old: ApplicationData?) {
        // Once the account selection confirmation is no longer pending, the account has been selected
        if (data.summary?.confirmation !is Confirmation.AccountSelection) {
            transitionTo(TransactionState.PAYMENT_PROCESSING, "Account selected")
        }
    }
}
