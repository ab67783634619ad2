// Stand-in for the card-reader SDK's ReaderDisplayMessageMaker (com.stripe.stripeterminal.makers):
// the reader's prompt as the app's display message, by name.
package com.stripe.stripeterminal.makers

import com.stripe.core.hardware.status.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage as ExternalReaderDisplayMessage

object ReaderDisplayMessageMaker {
    fun fromCoreObject(message: ReaderDisplayMessage): ExternalReaderDisplayMessage? =
        ExternalReaderDisplayMessage.values().firstOrNull { it.name == message.name }
}
