/*
 * Declares a stateless singleton HardwareEvent subtype, shared by every user.
 */
package com.stripe.core.paymentcollection

object StopPollingForCardStatusEvent : HardwareEvent()
