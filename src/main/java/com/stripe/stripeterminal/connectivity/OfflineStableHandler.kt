/*
 * Keeps the health checker in OFFLINE_STABLE until an update reports Stripe as reachable, then
 * moves it to OFFLINE_UNSTABLE. Unreachable updates leave the state unchanged.
 */
package com.stripe.stripeterminal.connectivity

import com.stripe.core.statemachine.StateHandler

/**
 * Handler for when the SDK has a stable, offline connection.
 */
internal class OfflineStableHandler : StateHandler<StripeHealthCheckerState, StripeHealthCheckerData>() {
    override fun onUpdate(new: StripeHealthCheckerData, oldData: StripeHealthCheckerData?) {
        super.onUpdate(new, oldData)
        if (new.reachable) {
            transitionTo(
                StripeHealthCheckerState.OFFLINE_UNSTABLE,
                "Health check call succeeded",
            )
        }
    }
}
