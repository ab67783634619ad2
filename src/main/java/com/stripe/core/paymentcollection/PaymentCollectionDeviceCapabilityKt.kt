/*
 * Holds the default capability, which assumes the device directly controls screen input, under a
 * fixed JVM class name.
 */
@file:JvmName("PaymentCollectionDeviceCapabilityKt")

package com.stripe.core.paymentcollection

internal val DEFAULT_DEVICE_CAPABILITY = PaymentCollectionDeviceCapability(
    directlyControlsScreenInput = true,
)
