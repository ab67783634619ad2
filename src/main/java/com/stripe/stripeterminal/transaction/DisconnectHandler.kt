/*
 * On entry with state EMPTY, CONNECT or REMOVE, disconnects the summary's device. Any other state,
 * or no device, does nothing.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.ReaderController

class DisconnectHandler(private val readerController: ReaderController) : TransactionStateHandler() {

    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        if (state == TransactionState.EMPTY || state == TransactionState.CONNECT || state == TransactionState.REMOVE) {
            data?.connectionSummary?.device?.let {
              readerController.disconnect(it)
            }
        }
    }
}
