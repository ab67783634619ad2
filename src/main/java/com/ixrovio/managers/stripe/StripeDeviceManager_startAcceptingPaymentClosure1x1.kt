/*
 * Builds a log message giving the amount, currency and account type when payment acceptance
 * starts.
 */
package com.ixrovio.managers.stripe

/**
 * The values are typed Any?, so each one appears through its string form, and a null one appears
 * as null.
 */
class StripeDeviceManager_startAcceptingPaymentClosure1x1(amount: Any?, currency: Any?, accountType: Any?) :  () -> String {
    private val amount = amount
    private val currency = currency
    private val accountType = accountType

    override fun invoke(): String = "Accepting payment for $amount in $currency, account type: $accountType"
}
