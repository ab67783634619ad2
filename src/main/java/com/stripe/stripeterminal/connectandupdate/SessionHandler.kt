/*
 * On entering the EMPTY state with non-null data, starts a reader session with the connection
 * summary's device; a null summary or device does nothing.
 */
package com.stripe.stripeterminal.connectandupdate

import com.stripe.core.hardware.ReaderController

internal class SessionHandler(private val readerController: ReaderController) : ConnectAndUpdateStateHandler() {
    override fun onEnter(data: ConnectAndUpdateApplicationData?, state: ConnectAndUpdateState?) {
        if (state == ConnectAndUpdateState.EMPTY && data != null) {
            data.connectionSummary?.device?.let { selectedReader ->
                readerController.startSession(selectedReader)
            }
        }
    }
}
