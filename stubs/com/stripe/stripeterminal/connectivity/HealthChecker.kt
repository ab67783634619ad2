// Stand-ins for the card-reader SDK's Stripe connectivity types
// (com.stripe.stripeterminal.connectivity): the health checker's states and data, the checker's
// online flow, and the repository offline listeners register with.
package com.stripe.stripeterminal.connectivity

import com.stripe.stripeterminal.external.callable.OfflineListener
import kotlinx.coroutines.flow.Flow

enum class StripeHealthCheckerState { UNKNOWN, ONLINE_STABLE, OFFLINE_STABLE, OFFLINE_UNSTABLE }

/** The result of one health check call. */
data class StripeHealthCheckerData(val reachable: Boolean)

/** Reports whether the Stripe API answers its health checks. */
internal interface StripeNetworkHealthChecker {
    val networkHealthStatusFlow: Flow<Boolean>
}

/** Tells offline listeners whether the SDK can reach Stripe. */
interface StripeConnectivityRepository {
    fun addOfflineListener(listener: OfflineListener)
    fun removeOfflineListener(listener: OfflineListener)
    fun isOnline(): Boolean
}
