package com.stripe.core.paymentcollection

/** Contains the timeout values for payment collection states. */
internal object PaymentCollectionStateTimeout {
    /**
     * The maximum amount of time, in milliseconds, allowed for processing.
     */
    const val PROCESSING_TIMEOUT = 30_000L
}
