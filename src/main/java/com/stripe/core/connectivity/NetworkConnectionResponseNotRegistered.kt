package com.stripe.core.connectivity

/**
 * NetworkConnectionResponseNotRegistered means networking callback is not registered.
 */
internal object NetworkConnectionResponseNotRegistered : NetworkConnectionResponse()
