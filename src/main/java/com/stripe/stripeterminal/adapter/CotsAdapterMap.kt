package com.stripe.stripeterminal.adapter

/**
 * Holds a class name and five member-name strings; three of the members share the same value.
 */
object CotsAdapterMap {
    const val className = "com.s.f.accounts"
    const val activateReader = "Build"
    const val setLogger = "Dashboard"
    const val discoverReaders = "Dashboard"
    const val disconnectReader = "Billing"
    const val collectPaymentMethod = "Dashboard"
}
