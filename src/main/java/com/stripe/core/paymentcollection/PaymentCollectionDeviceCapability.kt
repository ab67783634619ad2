/*
 * Immutable device description whose data class equality compares the single screen-input flag.
 */
package com.stripe.core.paymentcollection

internal data class PaymentCollectionDeviceCapability(
    val directlyControlsScreenInput: Boolean,
)
