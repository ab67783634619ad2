/*
 * Builds a text naming the credit card action state given at construction, formatted through
 * string interpolation.
 */
package com.ixrovio.activities.sell

import com.ixrovio.common.store.Booking

class SellCheckoutActivity_updatePaymentMethodSelectionClosure(private val creditActionState: Booking.CreditActionState) : Function0<String> {

    override fun invoke() = "Applying credit card action state: $creditActionState"
}
