/*
 * Builds a text naming the booking screen state given at construction, formatted through string
 * interpolation.
 */
package com.ixrovio.activities.sell

import com.ixrovio.common.store.Booking

class SellCheckoutActivity_updatePaymentMethodSelectionClosure2(private val screenState: Booking.ScreenState) : Function0<String> {

    override fun invoke() = "Applying screen state: $screenState"
}
