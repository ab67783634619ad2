/*
 * Stores the chosen Stripe Terminal account type and currency in preferences and supplies
 * connection tokens to the Stripe Terminal SDK. configure checks a currency/account-type pair and
 * persists it. fetchConnectionToken reads that stored pair back and asks
 * UniverseClient.registerDevice for a secret. When an already-set currency is replaced while a
 * terminal exists, the SDK's cached credentials are cleared, so its next token request goes
 * through fetchConnectionToken with the new pair.
 */
package com.ixrovio.managers.stripe

import com.fasterxml.jackson.databind.node.TextNode
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logError
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.managers.AuthManager

class StripeAccountManager private constructor(): ConnectionTokenProvider {
    companion object: Singleton<StripeAccountManager>({ StripeAccountManager() })

    val SUPPORTED_CURRENCIES = listOf("GBP", "EUR", "CAD", "USD")

    /**
     * A null currency passes only with UNKNOWN. A non-null currency passes with CONNECT, or with
     * STRIPE when the current user is an admin. The currency value itself is not checked against
     * SUPPORTED_CURRENCIES, so ("GBP", STRIPE) fails for a non-admin while ("XYZ", CONNECT)
     * passes.
     */
    private fun _isSupported(currency: String?, type: AccountType): Boolean {
        if(currency == null) {
            return type == AccountType.UNKNOWN
        } else {
            val user = AuthManager.getInstance().currentUser
            val isClient = user?.isAdmin == true
            return (isClient && type == AccountType.STRIPE) || type == AccountType.CONNECT
        }
    }

    fun configure(currency: String?, accountType: AccountType) {
        // An unchanged pair returns early, so cached terminal credentials are not cleared
        // needlessly.
        if(currency == this.currency && accountType == this.accountType) {
            return
        }

        if(!_isSupported(currency, accountType)) {
            logError(this) { "Unsupported combination: $currency/$accountType" }
            return
        }

        // The previous currency is captured before it is overwritten. Credentials are cleared only
        // when a currency was already set, so a first-time selection from null leaves them alone.
        val currentCurrency = this.currency
        this.accountType = accountType
        this.currency = currency

        if(currentCurrency != null && StripeDeviceManager.getInstance().terminal != null) {
            Terminal.getInstance().clearCachedCredentials()
        }
    }

    override fun fetchConnectionToken(callback: ConnectionTokenCallback) {
        val currency = this.currency
        // This fails fast when configure has never stored a usable pair, instead of calling the
        // backend.
        if(currency == null || this.accountType == AccountType.UNKNOWN) {
            logError(this) { "Currency not set." }
            callback.onFailure(ConnectionTokenException("Currency not set"))
            return
        }

        logDebug(this) { "Fetching connection token." }

        UniverseClient.getInstance().registerDevice(accountType, currency) { response ->
            val token = (response.json?.get("result")?.get("secret") as? TextNode)?.textValue()

            // A status code of 0 is treated as a timeout. Success needs both a successful response
            // and a non-blank secret at result.secret.
            if(response.statusCode == 0) {
                callback.onFailure(ConnectionTokenException("Request timed out"))
            } else if(response.success() && !token.isNullOrBlank()) {
                callback.onSuccess(token)
            } else {
                callback.onFailure(ConnectionTokenException(response.parsedError()))
            }
        }
    }

    /**
     * This is backed by PrefsHelper, so the value persists. The private setter means only
     * configure changes it.
     */
    var accountType: AccountType
        get() = PrefsHelper.stripeTerminalAccountType
        private set(value) { PrefsHelper.setStripeTerminalAccountType(value) }

    var currency: String?
        get() = PrefsHelper.stripeTerminalCurrency
        private set(value) { PrefsHelper.setStripeTerminalCurrency(value) }

    /**
     * This is false when no currency is stored or the stored code is not in SUPPORTED_CURRENCIES.
     */
    val isCurrencySelected: Boolean
        get() = currency?.let { SUPPORTED_CURRENCIES.contains(it) } ?: false
}
