/*
 * Dispatches the checkout name action to the app store with the first and last names it receives,
 * either of which may be null.
 */
package com.ixrovio.activities.sell

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking

object SellCheckoutActivity_bindClickListenersClosure4 : Function2<String?, String?, Unit> {
    override fun invoke(firstName: String?, lastName: String?) {
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetName(firstName, lastName))
    }
}
