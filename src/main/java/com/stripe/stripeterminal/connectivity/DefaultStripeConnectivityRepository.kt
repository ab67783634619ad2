/*
 * Turns the device network state and Stripe health-check results into one online/offline Boolean,
 * and pushes each change to registered OfflineListener objects. The network flow gates the health
 * flow: while a network is present, the health checker's flow is collected, and it is resubscribed
 * after errors. Without a network, false is emitted, and each newer network value cancels the
 * previous inner flow. The result is a lazily started StateFlow, beginning at false, which the
 * init block collects to notify listeners. Changes to the listener set and reads of the current
 * value are synchronized on this instance.
 */
package com.stripe.stripeterminal.connectivity

import androidx.annotation.VisibleForTesting

import com.stripe.core.dagger.IO
import com.stripe.core.stripeterminal.log.Log
import com.stripe.stripeterminal.external.callable.OfflineListener
import com.stripe.stripeterminal.external.models.NetworkStatus

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class DefaultStripeConnectivityRepository(
    private val dispatcher: CoroutineDispatcher,
    networkConnectivityRepository: NetworkConnectivityRepository,
    private val stripeNetworkHealthChecker: StripeNetworkHealthChecker,
    private val listeners: MutableSet<OfflineListener> = mutableSetOf(),
) : StripeConnectivityRepository,
    CoroutineScope {

    /**
     * Starts with exactly one listener already registered, and takes the dispatcher with the IO
     * qualifier for injection.
     */
    constructor(
        @IO dispatcher: CoroutineDispatcher,
        networkConnectivityRepository: NetworkConnectivityRepository,
        stripeNetworkHealthChecker: StripeNetworkHealthChecker,
        listener: OfflineListener,
    ) : this(
        dispatcher = dispatcher,
        networkConnectivityRepository = networkConnectivityRepository,
        stripeNetworkHealthChecker = stripeNetworkHealthChecker,
        listeners = mutableSetOf(listener),
    )

    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + dispatcher

    /**
     * For example, network true with health true gives true; if the network then drops, the health
     * flow is cancelled and false is emitted.
     */
    private val stripeConnectivityFlow: StateFlow<Boolean> =
        // When we have no network, return false. When we have a network,
        // combine it with our SDK's online flow
        networkConnectivityRepository
            .networkConnectivityState.flatMapLatest { network ->
                if (network) { // When we have network, combine it with ours.
                    stripeNetworkHealthChecker.networkHealthStatusFlow.retry()
                } else {
                    flowOf(false)
                }
            }.catch { throwable ->
                LOGGER.w(throwable, "Error in Stripe connectivity flow")
            }.stateIn(
                scope = this,
                started = SharingStarted.Lazily,
                initialValue = false,
            )

    init {
        // This collection is the first subscriber, so it is what starts the Lazily shared flow.
        launch(coroutineContext) {
            stripeConnectivityFlow.collect(::notifyListeners)
        }
    }

    @Synchronized
    private fun notifyListeners(isOnline: Boolean) {
        if (isOnline) {
            listeners.forEach { listener ->
                listener.onNetworkStatusChange(
                    NetworkStatus.ONLINE,
                )
            }
        } else {
            listeners.forEach { listener ->
                listener.onNetworkStatusChange(
                    NetworkStatus.OFFLINE,
                )
            }
        }
    }

    @Synchronized
    override fun addOfflineListener(listener: OfflineListener) {
        listeners.add(listener)
        listener.onNetworkStatusChange(
            if (isOnline()) {
                NetworkStatus.ONLINE
            } else {
                NetworkStatus.OFFLINE
            },
        )
    }

    @Synchronized
    override fun removeOfflineListener(listener: OfflineListener) {
        listeners.remove(listener)
    }

    @Synchronized
    override fun isOnline(): Boolean {
        return stripeConnectivityFlow.value
    }

    @VisibleForTesting
    internal fun hasListeners(): Boolean {
        return listeners.isNotEmpty()
    }

    companion object {
        private val LOGGER = Log.getLogger(DefaultStripeConnectivityRepository::class.java)
    }
}
