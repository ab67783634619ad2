/*
 * A data-free singleton case of ManualEntryResult, compared by identity in when.
 */
package com.stripe.core.hardware.paymentcollection

object ProcessPaymentFromManualEntryResult : ManualEntryResult()
