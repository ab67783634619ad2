/*
 * Dispatches the checkout contact info action with the email it receives and the phone number
 * captured at construction.
 */
package com.ixrovio.activities.sell

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking

class SellCheckoutActivityOnCreateClosure1x1(private val phone: String?) : Function1<String?, Unit> {
    override fun invoke(email: String?) {
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetContactInfo(email, phone))
    }
}
