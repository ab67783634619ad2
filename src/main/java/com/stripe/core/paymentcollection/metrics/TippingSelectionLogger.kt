/*
 * Records a health-log stage named TippingSelection and counts its latency as user action. openLog
 * starts the stage by storing the created event in the tipping_selection field. closeLog later
 * ends it with an outcome taken from the next state, plus tags for a failure reason or the chosen
 * tipping type. Both methods delegate to StageEventLogHelper, which also gets the end-to-end
 * logger.
 */
package com.stripe.core.paymentcollection.metrics

import com.stripe.core.hardware.paymentcollection.TippingSelectionType
import com.stripe.core.logging.HealthLogger
import com.stripe.core.logging.Outcome
import com.stripe.core.paymentcollection.PaymentCollectionData
import com.stripe.core.paymentcollection.PaymentCollectionState
import com.stripe.core.paymentcollection.TippingState
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection.PaymentCollectionDomain
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection.StageScope

/**
 * Logger specific to tipping selection stages.
 */
class TippingSelectionLogger constructor(
    logger: HealthLogger<PaymentCollectionDomain, PaymentCollectionDomain.Builder, StageScope, StageScope.Builder>,
    endToEndEventLogger: EndToEndEventLogger
) : StageEventLogHelper(logger, "TippingSelection", endToEndEventLogger, LatencyCategory.USER_ACTION) {

    fun closeLog(
        data: PaymentCollectionData,
        nextState: PaymentCollectionState
    ) {
        closeLogHelper(
            data,
            fun(tagMap: MutableMap<String, String>): Pair<Outcome, MutableMap<String, String>?> {
                // Only a move to CANCEL counts as failure, blamed on the merchant; every other
                // next state is success.
                val stepAndReason = when (nextState) {
                    PaymentCollectionState.CANCEL -> Result.FAILURE to TippingSelectionFailureReason.MERCHANT_CANCELLED
                    else -> Result.SUCCESS to null
                }
                val (result, reason) = stepAndReason
                // The tipping type is tagged only on success once tipping has completed, so a
                // CANCEL never carries a tipping-type tag.
                val tippingType: TippingSelectionType? =
                    if (result == Result.SUCCESS && data.tippingState is TippingState.TippingCompleted) {
                        (data.tippingState as TippingState.TippingCompleted).result.tippingType
                    } else {
                        null
                    }
                // Each tag key comes from toTagName of the value's class, and each tag value is
                // the enum constant's name.
                reason?.let { tagMap.put(reason::class.toTagName(), reason.name) }
                tippingType?.let { tagMap.put(tippingType::class.toTagName(), tippingType.name) }
                // Hands back the same map it received, now holding any added tags.
                return Pair(result.toOutcome(), tagMap)
            }
        )
    }

    fun openLog() {
        openLogHelper { event -> tipping_selection = event }
    }
}
