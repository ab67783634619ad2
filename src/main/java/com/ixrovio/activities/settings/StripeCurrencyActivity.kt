/*
 * Settings screen that lists pairs of Stripe currency and account type as radio rows. loadSettings
 * builds the pairs from StripeAccountManager's supported currencies and the current user. It marks
 * the pair that matches the manager's current currency and account type. Tapping a row configures
 * the manager with that pair and then reloads the list.
 */
package com.ixrovio.activities.settings

import android.os.Handler
import android.os.Looper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.managers.stripe.StripeAccountManager

class StripeCurrencyActivity : SettingsActivity() {

	private fun _selectCurrency(currencyAccountPair: Pair<AccountType, String>) {
		// Set the new account and currency.
		StripeAccountManager.getInstance().configure(currencyAccountPair.second, currencyAccountPair
				.first)
		// Delay reloading
		Handler(Looper.getMainLooper()).postDelayed({
			reloadData()
		}, 200)
	}

	override fun loadSettings(): List<SettingsCellData> {
		PrefsHelper.cardReaderPreference
		// Get supported currencies.
		val supportedCurrenciesConnect = StripeAccountManager
			.getInstance()
			.SUPPORTED_CURRENCIES
		val items = mutableListOf<Pair<AccountType, String>>()
		// With no signed-in user, no currency rows are listed.
		val currentUser = AuthManager.getInstance().currentUser ?: return emptyList()
		// Get all Stripe Platform currencies, if admin.
		if (currentUser.isAdmin == true) {
			items.addAll(
					supportedCurrenciesConnect
						.map { currency -> Pair(AccountType.STRIPE, currency) }
			)
		}
		// Add Connect entries for the supported currencies, minus the user's
		// Stripe Connect currencies.
		items.addAll(supportedCurrenciesConnect
			.subtract(
				currentUser.stripeConnectCurrencies
					.filter { currency -> currency != "USD" }
					.map { currency -> if (currency == "USD_TERMINAL") "USD" else currency }
			)
			.map { currency -> Pair(AccountType.CONNECT, currency) })
		return items.map { currencyAccountPair ->
			val isCurrent = (
					StripeAccountManager.getInstance().currency == currencyAccountPair.second &&
							StripeAccountManager.getInstance().accountType == currencyAccountPair.first
					)
			SettingsCellData(
					currencyAccountPair.second + " - " + currencyAccountPair.first,
					null,
					if (isCurrent) SettingsCellData.Accessory.RADIO_ON
					else SettingsCellData.Accessory.RADIO_OFF,
					{ _selectCurrency(currencyAccountPair) }
			)
		}
	}
}
