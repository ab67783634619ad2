/*
 * Callback interface through which booking code reports loading start and end, success, a Stripe
 * secure step with its client secret, and titled messages to a host that may supply no Context.
 */
package com.ixrovio.common.store

import android.content.Context

interface BookingListener {
    fun getContext(): Context?
    fun beginLoading()
    fun endLoading()
    fun success(booking: Booking)
    fun displayStripeSecureFlow(booking: Booking, stripeClientSecret: String)
    fun displayDialog(title: String, message: String)
    fun presentSupportContactDialog(title: String, message: String)
}
