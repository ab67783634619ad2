/*
 * ManualEntryModel case holding only an Amount, with no zipCode, unlike ConfirmDetailsModel.
 */
package com.stripe.core.hardware.paymentcollection

import com.stripe.core.currency.Amount

data class ZipCodeEntryModel(
    val amount: Amount
) : ManualEntryModel()
