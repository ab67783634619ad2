package com.stripe.stripeterminal.connectivity

import kotlinx.coroutines.flow.StateFlow

// Repository for monitoring network connectivity state.
internal interface NetworkConnectivityRepository {
    // `true` means there's a network detected, and vice versa.
    val networkConnectivityState: StateFlow<Boolean>

    fun hasNetwork(): Boolean = networkConnectivityState.value
}
