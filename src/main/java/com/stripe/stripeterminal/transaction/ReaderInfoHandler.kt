/*
 * Asks the reader controller for reader info on entry, but only when the state argument is
 * CONNECT; other states are ignored.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.ReaderController

internal class ReaderInfoHandler(
    private val readerController: ReaderController
) : TransactionStateHandler() {
    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        if (state == TransactionState.CONNECT) {
            readerController.requestReaderInfo()
        }
    }
}
