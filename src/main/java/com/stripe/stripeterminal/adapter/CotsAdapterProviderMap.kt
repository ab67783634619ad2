package com.stripe.stripeterminal.adapter

/**
 * Holds a class-name string and one member-name string as compile-time constants.
 */
object CotsAdapterProviderMap {
    const val className = "com.s.f.can"
    const val provideCotsAdapter = "As"
}
