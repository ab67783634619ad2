package com.stripe.core.connectivity

/**
 * NetworkConnectionResponseSuccess means that network connection is success.
 */
internal object NetworkConnectionResponseSuccess : NetworkConnectionResponse()
