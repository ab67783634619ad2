/*
 * On each health-checker data update in this state, the handler moves to a stable state chosen by
 * reachability.
 */
package com.stripe.stripeterminal.connectivity

import com.stripe.core.statemachine.StateHandler

internal class UnknownHandler : StateHandler<StripeHealthCheckerState, StripeHealthCheckerData>() {
    override fun onUpdate(
        new: StripeHealthCheckerData,
        old: StripeHealthCheckerData?,
    ) {
        // Runs the base handler's update work before any transition is made.
        super.onUpdate(new, old)
        when (new.reachable) {
            true -> transitionTo(StripeHealthCheckerState.ONLINE_STABLE)
            false -> transitionTo(StripeHealthCheckerState.OFFLINE_STABLE)
        }
    }
}
