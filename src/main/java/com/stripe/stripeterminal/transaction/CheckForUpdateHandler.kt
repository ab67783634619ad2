/*
 * On entry, asks the reader for two configuration settings while an update check is under way. Any
 * other update state, or missing data or update summary, cancels the transaction.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController
import com.stripe.readerupdate.UpdateState

class CheckForUpdateHandler(
    private val readerConfigurationUpdateController: ReaderConfigurationUpdateController
) : TransactionStateHandler() {

    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        when (data?.updateSummary?.state) {
            UpdateState.CHECKING_FOR_UPDATE -> {
                readerConfigurationUpdateController.readSettings(listOf("9F4E", "9F1A"))
            }
            else -> transitionTo(TransactionState.CANCELLED)
        }
    }
}
