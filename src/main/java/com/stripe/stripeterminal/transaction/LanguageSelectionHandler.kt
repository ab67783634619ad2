/*
 * Leaves language selection for PAYMENT_PROCESSING once an update no longer carries a language
 * selection request.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.emv.Confirmation
import com.stripe.stripeterminal.transaction.TransactionState.PAYMENT_PROCESSING

internal class LanguageSelectionHandler : TransactionStateHandler() {

    override fun onApplicationDataUpdate(newData: ApplicationData, oldData: ApplicationData?) {
        // A null summary or a null confirmation also counts as no longer selecting.
        if (newData.summary?.confirmation !is Confirmation.LanguageSelection) {
            transitionTo(PAYMENT_PROCESSING, "Language selected")
        }
    }
}
