/*
 * Lazily maps an upstream flow through the permission-check collector; each collect call starts a
 * fresh upstream collection with the same operation.
 */
package com.stripe.stripeterminal.adapter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UsbPermissionMapFlow(
    private val upstream: Flow<Any?>,
    private val operation: BbposUsbAdapter.DiscoverUsbReadersOperation
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(UsbPermissionMapCollector(collector, operation))
    }
}
