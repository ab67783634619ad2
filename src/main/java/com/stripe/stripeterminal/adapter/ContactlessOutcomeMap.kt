/*
 * Holds a single class-name string as a compile-time constant.
 */
package com.stripe.stripeterminal.adapter

object ContactlessOutcomeMap {
    const val className = "com.s.f.SDKs"
}
