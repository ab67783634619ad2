/*
 * Sealed root, so a when over its subclasses in this package can be exhaustive.
 */
package com.stripe.core.hardware.paymentcollection

sealed class ManualEntryModel
