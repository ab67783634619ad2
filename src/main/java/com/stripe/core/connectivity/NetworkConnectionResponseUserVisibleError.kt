package com.stripe.core.connectivity

/**
 * NetworkConnectionResponseUserVisibleError means network connection has a user visible error.
 */
internal data class NetworkConnectionResponseUserVisibleError(val error: NetworkConnectionError) : NetworkConnectionResponse()
