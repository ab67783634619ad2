/*
 * Runs the customer's tip choice on the reader before payment collection. onEnter checks that the
 * summary carries an amount, a currency and a reader configuration, looks up the tipping settings
 * for the amount's currency code, builds a tip option config from them and asks the reader to show
 * it; any missing piece or invalid config skips tipping and goes straight to COLLECT. Later
 * updates wait for the reader's tip result, store a chosen tip in the transaction repository and
 * then move to COLLECT whatever the outcome.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.currency.Amount
import com.stripe.core.hardware.ReaderController
import com.stripe.core.hardware.tipping.InvalidTipConfig
import com.stripe.core.hardware.tipping.NoTipSelected
import com.stripe.core.hardware.tipping.TipConfigValidationResult
import com.stripe.core.hardware.tipping.TipSelected
import com.stripe.core.hardware.tipping.TipSelectionFailure
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.TransactionRepository
import com.stripe.stripeterminal.transaction.TransactionState.COLLECT

internal class TippingSelectionHandler(
    private val readerController: ReaderController,
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository,
) : TransactionStateHandler() {

    override fun onApplicationDataUpdate(newData: ApplicationData, oldData: ApplicationData?) {
        // Returns without a transition until the reader reports a result, so the state holds while
        // the customer chooses.
        val tipSelectionResult = newData.summary?.tipSelectionResult ?: return
        val currencyCode = newData.summary?.amount?.currencyCode

        when (tipSelectionResult) {
            is TipSelected -> {
                // The currency code is only needed to build a tip amount, so it is checked only on
                // this branch.
                val currencyCode = currencyCode ?: run {
                    transitionTo(COLLECT, "Unexpected null currencyCode")
                    return
                }
                val amountTip = Amount(
                    value = tipSelectionResult.tipsAmount,
                    currencyCode = currencyCode
                )
                transactionRepository.setAmountTip(amountTip)
                transitionTo(COLLECT, "Tip selected by customer")
            }
            is NoTipSelected -> {
                transitionTo(COLLECT, "No tip selected by customer")
            }
            is TipSelectionFailure -> {
                transitionTo(COLLECT, "Error while selecting a tip - ${tipSelectionResult.failureType}")
            }
        }
    }

    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        val readerConfiguration = data?.summary?.readerConfiguration
        val amount = data?.summary?.amount ?: run {
            transitionTo(COLLECT, "Unexpected null amount")
            return
        }
        val currency = amount.currency ?: run {
            transitionTo(COLLECT, "Unexpected null currency")
            return
        }
        val nonNullReaderConfig = readerConfiguration ?: run {
            transitionTo(COLLECT, "Unexpected null readerConfiguration")
            return
        }


        // Keyed by the amount's currency code; a currency without an entry skips tipping.
        val localizedConfig = settingsRepository.tippingConfig.localized_tipping_config[amount.currencyCode] ?: run {
            transitionTo(COLLECT, "localizedTippingConfig = null. no tipping config for this locale")
            return
        }

        val fixedPercentage = localizedConfig.fixed_percentage
        val fixedAmount = localizedConfig.fixed_amount
        val smartTip = localizedConfig.smart_tip

        // Only the first non-null option kind is used, in the order fixed percentage, fixed
        // amount, smart tip; with none set the config is invalid and tipping is skipped.
        val tipSelectionConfig: TipConfigValidationResult = when {
            fixedPercentage != null -> {
                LOGGER.i("Processing fixed percentage tip")
                fixedPercentage.percentages.processPercentageTipOption(amount, currency)
            }
            fixedAmount != null -> {
                LOGGER.i("Processing fixed amount tip")
                fixedAmount.fixed_amounts.processFixedAmountTipOption(amount, currency)
            }
            smartTip != null -> {
                LOGGER.i("Processing smart tip")

                // Percentages from the threshold upwards, fixed amounts below it
                val threshold = smartTip.smart_tip_threshold
                // For example, with a threshold of 1000, an amount of 1500 gets percentage options
                // and 999 gets fixed amounts; a null threshold always gives fixed amounts.
                if (threshold != null && amount.value >= threshold) {
                    smartTip.percentages.processPercentageTipOption(amount, currency)
                } else {
                    smartTip.fixed_amounts.processFixedAmountTipOption(amount, currency)
                }
            }
            else -> {
                InvalidTipConfig(InvalidTipConfig.Reason.NULL_TIP_CONFIG)
            }
        }

        LOGGER.i("Tip config result: $tipSelectionConfig")

        if (tipSelectionConfig is InvalidTipConfig) {
            val errorMessage = "Invalid tip config. Reason: ${tipSelectionConfig.reason}"
            transitionTo(COLLECT, errorMessage)
            return
        }

        // Reached only with a valid config; the customer's choice arrives later through
        // onApplicationDataUpdate.
        readerController.startTippingSelection(nonNullReaderConfig, tipSelectionConfig)
    }


}
