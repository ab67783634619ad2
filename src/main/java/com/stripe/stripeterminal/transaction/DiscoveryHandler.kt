/*
 * On entry with state EMPTY, starts discovery for the reader classes and connection type in the
 * connection summary. If either value is missing, discovery is not started.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.DiscoveryController

class DiscoveryHandler(private val discoveryController: DiscoveryController) : TransactionStateHandler() {

    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        if (state == TransactionState.EMPTY) {
            val readerClasses = data?.connectionSummary?.readerClasses
            val connectionMethod = data?.connectionSummary?.connectionType
            if (readerClasses != null && connectionMethod != null) {
                discoveryController.discover(readerClasses, connectionMethod)
            }
        }
    }
}
