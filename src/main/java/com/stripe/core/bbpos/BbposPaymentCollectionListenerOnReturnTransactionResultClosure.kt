/*
 * Singleton function object that writes a Counter event into a PaymentsScope builder's
 * on_return_transaction_result field.
 */
package com.stripe.core.bbpos

import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter

/**
 * Stores the transaction result counter on the [PaymentsScope] builder.
 */
internal object BbposPaymentCollectionListenerOnReturnTransactionResultClosure : (PaymentsScope.Builder, Counter) -> Unit {
    override fun invoke(builder: PaymentsScope.Builder, event: Counter) {
        // The object holds no state, so its single instance can serve any number of builders.
        builder.on_return_transaction_result = event
    }
}
