// Stand-in for the card-reader SDK's ReaderEventMaker (com.stripe.stripeterminal.makers): the
// reader's card event as the app's reader event.
package com.stripe.stripeterminal.makers

import com.stripe.core.hardware.status.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderEvent as ExternalReaderEvent

object ReaderEventMaker {
    fun fromCoreObject(event: ReaderEvent): ExternalReaderEvent? =
        when (event) {
            ReaderEvent.CARD_INSERTED -> ExternalReaderEvent.CARD_INSERTED
            ReaderEvent.CARD_REMOVED -> ExternalReaderEvent.CARD_REMOVED
            else -> null
        }
}
