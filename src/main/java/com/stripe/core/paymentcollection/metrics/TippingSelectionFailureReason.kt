/*
 * Enumerates failure reasons that TippingSelectionLogger attaches as tags to failed stages.
 */
package com.stripe.core.paymentcollection.metrics

enum class TippingSelectionFailureReason {
    UNKNOWN,
    MERCHANT_CANCELLED,
    CUSTOMER_CANCELLED
}
