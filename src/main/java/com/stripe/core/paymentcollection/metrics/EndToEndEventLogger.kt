package com.stripe.core.paymentcollection.metrics

/** Marks a timing that has not been started. */
private const val NOT_STARTED = -1L
