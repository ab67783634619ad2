/*
 * Source-retained annotation that tags an element with one StripeHealthCheckerState.
 */
package com.stripe.stripeterminal.connectivity

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ForState(
    val state: StripeHealthCheckerState,
)
