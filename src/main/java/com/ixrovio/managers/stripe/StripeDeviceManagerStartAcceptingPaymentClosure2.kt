/*
 * Returns a message for skipping startAcceptingPayment that names the currency and account type
 * for which canAcceptPayment returned false.
 */
package com.ixrovio.managers.stripe

import com.ixrovio.library.data.enums.AccountType

internal class StripeDeviceManagerStartAcceptingPaymentClosure2(val currency: String, val accountType: AccountType) : () -> String {
    override fun invoke(): String = "Skipping startAcceptingPayment, canAcceptPayment($currency, $accountType) is false"
}
