/*
 * Singleton function object that writes a Gauge event, not a Counter, into a PaymentsScope
 * builder's on_request_select_application field.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Gauge

/**
 * Stores the application selection gauge on the [PaymentsScope] builder.
 */
internal object BbposPaymentCollectionListenerOnRequestSelectApplicationClosure : (PaymentsScope.Builder, Gauge) -> Unit {
    override fun invoke(builder: PaymentsScope.Builder, event: Gauge) {
        // The builder is changed in place and nothing is returned.
        builder.on_request_select_application = event
    }
}
