/*
 * Returns a fixed text that describes a tap on attendee info.
 */
package com.ixrovio.activities.sell

object SellCheckoutActivity_bindClickListenersClosure1x1 : Function0<String> {

    override fun invoke() = "Tapped attendee info"
}
