// Stand-in for the card-reader SDK's TerminalExceptionMaker (com.stripe.stripeterminal.makers):
// turns a reader update failure into the terminal error the app sees.
package com.stripe.stripeterminal.makers

import com.stripe.core.hardware.updates.ReaderUpdateException
import com.stripe.stripeterminal.external.models.TerminalException

object TerminalExceptionMaker {
    fun fromReaderUpdateException(exception: ReaderUpdateException): TerminalException =
        TerminalException(
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED,
            exception.message ?: "Reader software update failed",
            exception
        )
}
