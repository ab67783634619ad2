package com.stripe.core.bbpos

/**
 * The account types that can be used as part of processing a payment.
 *
 * @see [BbposDeviceController.selectAccountType]
 */
enum class BbposAccountType {
    /** Default account type */
    DEFAULT,
    SAVING,
    CHEQUE,
    CREDIT;

    fun toIndex(): Int = this.ordinal
}
