/*
 * A data-free singleton case of ManualEntryResult, matched by identity.
 */
package com.stripe.core.hardware.paymentcollection

object ConfirmDetailsManualEntryResult : ManualEntryResult()
