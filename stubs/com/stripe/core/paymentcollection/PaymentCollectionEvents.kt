// Stand-ins for the card-reader SDK's payment-collection event bases and online-auth state
// (com.stripe.core.paymentcollection).
package com.stripe.core.paymentcollection

/** An event the payment-collection automation raises itself. */
abstract class AutomationEvent

/** An event coming from the reader hardware. */
abstract class HardwareEvent

/** Where online authorisation of a payment stands. */
enum class OnlineAuthState { NOT_STARTED, REQUESTED, APPROVED, DECLINED, FAILED }

/** Receives the events the payment-collection handlers raise. */
interface PaymentCollectionEventDelegate {
    fun onEvent(event: AutomationEvent)
}
