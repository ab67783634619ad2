package com.stripe.stripeterminal.connectivity

import com.stripe.core.statemachine.StateHandler

/**
 * Handler for when the SDK has an unstable, offline connection.
 *
 * This state will stay in this state until three calls have succeeded.
 *
 * If any check fails, we will transition to [StripeHealthCheckerState.OFFLINE_STABLE].
 */
internal class OfflineUnstableHandler : StateHandler<StripeHealthCheckerState, StripeHealthCheckerData>() {
    // Increments whenever there has been a successful call to the Stripe API.
    private var attemptCount = 0

    override fun onEnter(data: StripeHealthCheckerData?, state: StripeHealthCheckerState) {
        super.onEnter(data, state)
        attemptCount++
    }

    override fun onExit(to: StripeHealthCheckerState) {
        super.onExit(to)
        attemptCount = 0
    }

    override fun onUpdate(new: StripeHealthCheckerData, oldData: StripeHealthCheckerData?) {
        super.onUpdate(new, oldData)
        if (!new.reachable) {
            transitionTo(
                StripeHealthCheckerState.OFFLINE_STABLE,
                "Health check call failed",
            )
        } else {
            attemptCount++
            if (attemptCount >= 3) {
                transitionTo(
                    StripeHealthCheckerState.ONLINE_STABLE,
                    "Consecutive health check calls succeeded",
                )
            }
        }
    }
}
