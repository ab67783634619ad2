/*
 * Drives the connect step. On entry with state EMPTY, asks the reader controller to connect to the
 * summary's device. Later connection updates move to READER_INFO while fetching info, or to
 * DISCONNECT while disconnecting.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.ReaderController
import com.stripe.readerconnection.ConnectionState

class ConnectHandler(private val readerController: ReaderController) : TransactionStateHandler() {

    override fun onApplicationDataUpdate(data: ApplicationData, old: ApplicationData?) {
        if (data.connectionSummary?.state == ConnectionState.FETCHING_INFO) {
            transitionTo(TransactionState.READER_INFO)
        } else if (data.connectionSummary?.state == ConnectionState.DISCONNECTING) {
            transitionTo(TransactionState.DISCONNECT)
        }
    }

    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        if (state == TransactionState.EMPTY) {
            // With no device nothing is connected, and the handler waits for the next update.
            data?.connectionSummary?.device?.let {
              readerController.connect(it)
            }
        }
    }
}
