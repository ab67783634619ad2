/*
 * On entering a connect-and-update state, asks the reader controller for reader info, only when
 * that state is CONNECT.
 */
package com.stripe.stripeterminal.connectandupdate

import com.stripe.core.hardware.ReaderController

internal class ReaderInfoHandler(private val readerController: ReaderController) :
    ConnectAndUpdateStateHandler() {
    override fun onEnter(
        data: ConnectAndUpdateApplicationData?,
        state: ConnectAndUpdateState?,
    ) {
        if (state == ConnectAndUpdateState.CONNECT) {
            readerController.requestReaderInfo()
        }
    }
}
