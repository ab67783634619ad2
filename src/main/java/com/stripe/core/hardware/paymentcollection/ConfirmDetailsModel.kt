/*
 * ManualEntryModel case that pairs an Amount with a zipCode string.
 */
package com.stripe.core.hardware.paymentcollection

import com.stripe.core.currency.Amount

data class ConfirmDetailsModel(
    val amount: Amount,
    val zipCode: String
) : ManualEntryModel()
