/*
 * Enumerates the two reasons a PIN entry gets retried: length or mismatch.
 */
package com.stripe.core.hardware.paymentcollection

enum class PinEntryRetryReason {
    WRONG_PIN_LENGTH,
    INCORRECT_PIN
}
