// Stand-ins for the card-reader SDK's stage logging base (StageEventLogHelper) and latency
// categories (com.stripe.core.paymentcollection.metrics): a payment-collection stage is timed from
// open to close and recorded as a health timer with its outcome and tags.
package com.stripe.core.paymentcollection.metrics

import com.stripe.core.logging.HealthLogger
import com.stripe.core.logging.Outcome
import com.stripe.core.logging.PendingTimer
import com.stripe.core.paymentcollection.PaymentCollectionData
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection.PaymentCollectionDomain
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection.StageScope
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Timer
import kotlin.reflect.KClass

/** Whose time a stage's latency mostly is. */
enum class LatencyCategory { USER_ACTION, READER, NETWORK, SDK }

abstract class StageEventLogHelper(
    private val logger: HealthLogger<PaymentCollectionDomain, PaymentCollectionDomain.Builder, StageScope, StageScope.Builder>,
    private val stageName: String,
    private val endToEndEventLogger: EndToEndEventLogger,
    private val latencyCategory: LatencyCategory,
) {
    enum class Result {
        SUCCESS, FAILURE;

        fun toOutcome(): Outcome = if (this == SUCCESS) Outcome.Ok else Outcome.GenericError
    }

    private var timer: PendingTimer? = null

    /** Starts timing the stage; [eventSetter] puts the timer into the stage scope. */
    protected fun openLogHelper(eventSetter: StageScope.Builder.(Timer) -> Unit) {
        timer = logger.startTimer(
            tags = mapOf("stage" to stageName, "latency_category" to latencyCategory.name.lowercase()),
            eventSetter = eventSetter
        )
    }

    /** Ends the timing with the outcome and tags that [outcomeAndTags] works out from the data. */
    protected fun closeLogHelper(
        data: PaymentCollectionData,
        outcomeAndTags: (MutableMap<String, String>) -> Pair<Outcome, MutableMap<String, String>?>,
    ) {
        val started = timer ?: return
        timer = null
        val (outcome, tags) = outcomeAndTags(mutableMapOf())
        logger.endTimer(started, outcome, tags.orEmpty())
    }

    /** A tag name from a class name: TippingSelectionType becomes tipping_selection_type. */
    protected fun KClass<*>.toTagName(): String =
        (simpleName ?: "unknown").replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
}
