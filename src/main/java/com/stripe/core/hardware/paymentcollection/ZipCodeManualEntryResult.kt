/*
 * ManualEntryResult case that carries the entered zipCode as a plain string.
 */
package com.stripe.core.hardware.paymentcollection

data class ZipCodeManualEntryResult(val zipCode: String) : ManualEntryResult()
