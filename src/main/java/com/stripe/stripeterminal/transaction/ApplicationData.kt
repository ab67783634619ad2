/*
 * One snapshot of the data the transaction handlers react to. Connection, transaction, update and
 * tip results stay null until known, and card status defaults to NO_CARD.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.hardware.tipping.TipSelectionResult
import com.stripe.core.transaction.Summary
import com.stripe.readerconnection.ConnectionSummary
import com.stripe.readerupdate.UpdateSummary

data class ApplicationData(
    val connectionSummary: ConnectionSummary? = null,
    val summary: Summary? = null,
    val updateSummary: UpdateSummary? = null,
    val cardStatus: CardStatus = CardStatus.NO_CARD,
    val tipSelectionResult: TipSelectionResult? = null
)
