/*
 * Names the two kinds of payment intent request: creating one and processing one.
 */
package com.stripe.offlinemode.models

enum class PaymentIntentRequestType {
    CREATE_PAYMENT_INTENT,
    PROCESS_PAYMENT_INTENT
}
