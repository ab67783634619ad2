/*
 * Passes the discovered readers to the operation's listener. Any exception the listener throws
 * goes to the adapter's unexpected-failure handler and does not propagate.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.adapter.BbposUsbAdapter.DiscoverUsbReadersOperation
import com.stripe.stripeterminal.external.models.Reader

private fun notifyDiscoveredReaders(
    operation: DiscoverUsbReadersOperation,
    returnList: List<Reader>,
    adapter: BbposUsbAdapter,
) {
    try {
        operation.listener.onUpdateDiscoveredReaders(returnList)
    } catch (e: Exception) {
        adapter.onUnexpectedFailure(e)
    }
}
