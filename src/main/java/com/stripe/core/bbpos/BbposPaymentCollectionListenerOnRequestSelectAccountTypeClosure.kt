/*
 * Singleton function object that writes a Counter event into a PaymentsScope builder's
 * on_request_select_account_type field.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter

/**
 * Stores the account type selection counter on the [PaymentsScope] builder.
 */
internal object BbposPaymentCollectionListenerOnRequestSelectAccountTypeClosure : (PaymentsScope.Builder, Counter) -> Unit {
    override fun invoke(builder: PaymentsScope.Builder, event: Counter) {
        // Plain assignment, so a later call replaces the earlier counter instead of adding to it.
        builder.on_request_select_account_type = event
    }
}
