/*
 * Callback for each OnlineAuthState change; as a fun interface, it can be passed as a lambda.
 */
package com.stripe.core.paymentcollection

fun interface OnlineAuthStateListener {
    fun onOnlineAuthStateChanged(state: OnlineAuthState)
}
