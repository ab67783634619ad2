/*
 * Sealed root of the not-registered, success and user-visible-error connection outcomes.
 */
package com.stripe.core.connectivity

sealed class NetworkConnectionResponse
