/*
 * Builds the key-value option tables that a BBPOS device controller reads to start an EMV card
 * transaction or a tip-entry prompt, and maps the controller's USB errors to disconnect causes.
 * Both table builders go through putCurrency, which fills in the numeric currency code, the symbol
 * characters shown on the reader and the exponent. Symbol characters come from a fixed table of
 * currency codes, and any other code is spelled out letter by letter. The hour-long timeout
 * constant is shared by the card-check wait and the tip amount wait.
 */
package com.stripe.core.bbpos

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.BBDeviceController.AmountInputType
import com.stripe.bbpos.bbdevice.BBDeviceController.CheckCardMode
import com.stripe.bbpos.bbdevice.BBDeviceController.CurrencyCharacter
import com.stripe.bbpos.bbdevice.BBDeviceController.Error
import com.stripe.bbpos.bbdevice.BBDeviceController.OtherAmountOption
import com.stripe.core.currency.Amount
import com.stripe.core.hardware.dagger.BluetoothUsbPinPadReaders
import com.stripe.core.hardware.emv.TransactionType
import com.stripe.core.hardware.status.DisconnectCause
import com.stripe.core.hardware.tipping.FixedAmountTips
import com.stripe.core.hardware.tipping.InvalidTipConfig
import com.stripe.core.hardware.tipping.PercentageTips
import com.stripe.core.hardware.tipping.TipConfigValidationResult
import com.stripe.core.time.Clock
import t6.CurrencyCode
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Hashtable
import java.util.Locale

internal const val CHECK_CARD_TIMEOUT_SECONDS = 60 * 60 // 1 hour in seconds

/**
 * Takes an amount and transaction type and creates a Hashtable with the data needed to start a BBPOS
 * transaction
 *
 * @param amount The amount that should be authorized
 * @return The `Hashtable` with the needed transaction data
 */
internal fun createStartEmvOptions(
  amount: Amount,
  transactionType: BBDeviceController.TransactionType,
  clock: Clock,
  emvTransactionType: TransactionType = TransactionType.QUICK,
  cardMode: CheckCardMode = CheckCardMode.INSERT
): Hashtable<String, Any> {
  // Keys are the option names the controller reads, so a misspelled key is silently ignored rather
  // than rejected.
  val data = Hashtable<String, Any>()
  data["transactionType"] = transactionType
  data["checkCardMode"] = cardMode

  // Default to USD if we have no currency or an unknown currency.
  val currencyCode = CurrencyCode.fromCode(amount.currency?.currencyCode ?: "")
  // When the amount has no currency, or its code is not recognised by CurrencyCode.fromCode, the
  // US locale's currency drives both the currency fields and the decimal shift below; the numeric
  // value itself is passed on unchanged.
  val currency = if (currencyCode != null) {
    amount.currency!!
  } else {
    Currency.getInstance(Locale.US)
  }
  putCurrency(data, currency)

  // The amount arrives in minor units and is shifted by the currency's fraction digits, so 1234 in
  // USD becomes "12.34" and 1234 in JPY stays "1234"; toPlainString keeps the text free of
  // exponent notation.
  data["amount"] =
    BigDecimal.valueOf(amount.value)
      .movePointLeft(currency.defaultFractionDigits)
      .toPlainString()

  // Quick chip stays enabled only for the QUICK EMV type; every other type sets this flag to true.
  data["disableQuickChip"] = emvTransactionType != TransactionType.QUICK

  data["checkCardTimeout"] = CHECK_CARD_TIMEOUT_SECONDS
  // These three timeouts are fixed and, unlike checkCardTimeout, do not use the shared constant.
  data["selectApplicationTimeout"] = 90
  data["selectAccountTypeTimeout"] = 90
  data["onlineProcessTimeout"] = 30
  // Twelve digits, from a two-digit year down to seconds, formatted in the JVM's default time zone
  // from the injected clock.
  val date = SimpleDateFormat("yyMMddHHmmss", Locale.US).format(Date(clock.currentTimeMillis()))
  data["terminalTime"] = date

  return data
}

/**
 * Builds the options for a tips-only amount prompt on the reader, offering either percentage or
 * fixed-amount choices. For InvalidTipConfig the table holds only the timeout, input type and
 * other-amount option, with no amount, currency or tip choices.
 */
@BluetoothUsbPinPadReaders
internal fun createTippingOptions(
  tipConfigValidationResult: TipConfigValidationResult
): Hashtable<String, Any> {
  val data = Hashtable<String, Any>()
  data["setAmountTimeout"] = CHECK_CARD_TIMEOUT_SECONDS
  data["amountInputType"] = AmountInputType.TIPS_ONLY
  data["otherAmountOption"] = OtherAmountOption.CURRENCY
  when (tipConfigValidationResult) {
    is PercentageTips -> {
      data["amount"] = tipConfigValidationResult.stringAmount
      putCurrency(data, tipConfigValidationResult.currency)
      data["tipsPercentageOptions"] = tipConfigValidationResult.percentageTips.toTypedArray()
    }
    is FixedAmountTips -> {
      data["amount"] = tipConfigValidationResult.stringAmount
      putCurrency(data, tipConfigValidationResult.currency)
      data["tipsAmountOptions"] = tipConfigValidationResult.amountTips.toTypedArray()
    }
    is InvalidTipConfig -> {
      // noop
    }
  }
  return data
}

/**
 * Shared by both builders so that the code, the symbol and the exponent always come from the same
 * Currency.
 */
private fun putCurrency(data: Hashtable<String, Any>, currency: Currency) {
  val currencyCode = CurrencyCode.fromCode(currency.currencyCode)
  data["currencyCode"] = currencyCode.code.toString()
  data["currencyCharacters"] = currencyCharactersForCurrencyCode(currencyCode)
  data["currencyExponent"] = currency.defaultFractionDigits
}

/**
 * Several codes share one symbol, AUD gets the letter A before the dollar sign, and any code not
 * listed here is spelled out by parseCurrencyCode.
 */
private fun currencyCharactersForCurrencyCode(currencyCode: CurrencyCode): Array<CurrencyCharacter> {
  return when (currencyCode) {
    CurrencyCode.AED,
    CurrencyCode.MAD -> arrayOf(CurrencyCharacter.DIRHAM)
    CurrencyCode.AUD -> arrayOf(CurrencyCharacter.A, CurrencyCharacter.DOLLAR)
    CurrencyCode.ARS,
    CurrencyCode.CLP,
    CurrencyCode.COP,
    CurrencyCode.CUP,
    CurrencyCode.DOP,
    CurrencyCode.MXN,
    CurrencyCode.PHP,
    CurrencyCode.UYU -> arrayOf(CurrencyCharacter.PESO)
    CurrencyCode.BBD,
    CurrencyCode.BMD,
    CurrencyCode.BND,
    CurrencyCode.BSD,
    CurrencyCode.BZD,
    CurrencyCode.FJD,
    CurrencyCode.GYD,
    CurrencyCode.HKD,
    CurrencyCode.JMD,
    CurrencyCode.KYD,
    CurrencyCode.LRD,
    CurrencyCode.NAD,
    CurrencyCode.SBD,
    CurrencyCode.SRD,
    CurrencyCode.TTD,
    CurrencyCode.TWD,
    CurrencyCode.USD,
    CurrencyCode.XCD,
    CurrencyCode.ZWL -> arrayOf(CurrencyCharacter.DOLLAR)
    CurrencyCode.BRL,
    CurrencyCode.COU -> arrayOf(CurrencyCharacter.REAL)
    CurrencyCode.CHE,
    CurrencyCode.EUR -> arrayOf(CurrencyCharacter.EURO)
    CurrencyCode.CNY -> arrayOf(CurrencyCharacter.YUAN)
    CurrencyCode.DKK,
    CurrencyCode.NOK -> arrayOf(CurrencyCharacter.KRONE)
    CurrencyCode.EGP,
    CurrencyCode.FKP,
    CurrencyCode.GBP,
    CurrencyCode.LBP,
    CurrencyCode.SDG,
    CurrencyCode.SHP,
    CurrencyCode.SSP,
    CurrencyCode.SYP -> arrayOf(CurrencyCharacter.POUND)
    CurrencyCode.IDR -> arrayOf(CurrencyCharacter.RUPIAH)
    CurrencyCode.ILS -> arrayOf(CurrencyCharacter.NEW_SHEKEL)
    CurrencyCode.INR,
    CurrencyCode.LKR,
    CurrencyCode.MUR,
    CurrencyCode.NPR,
    CurrencyCode.PKR,
    CurrencyCode.SCR -> arrayOf(CurrencyCharacter.RUPEE)
    CurrencyCode.ISK,
    CurrencyCode.SEK -> arrayOf(CurrencyCharacter.KRONA)
    CurrencyCode.JPY -> arrayOf(CurrencyCharacter.YEN)
    CurrencyCode.KPW,
    CurrencyCode.KRW -> arrayOf(CurrencyCharacter.WON)
    CurrencyCode.MDL,
    CurrencyCode.RON -> arrayOf(CurrencyCharacter.LEI)
    CurrencyCode.PEN -> arrayOf(CurrencyCharacter.SOL)
    CurrencyCode.PLN -> arrayOf(CurrencyCharacter.ZLOTY)
    CurrencyCode.SAR -> arrayOf(CurrencyCharacter.RIYAL)
    CurrencyCode.VND -> arrayOf(CurrencyCharacter.DONG)
    else -> parseCurrencyCode(currencyCode)
  }
}

// Spells out the currency code letter by letter, falling back to a space
private fun parseCurrencyCode(currencyCode: CurrencyCode): Array<CurrencyCharacter> {
  // CurrencyCharacter.valueOf throws for any letter that has no matching constant; the catch turns
  // that case into a single space rather than a partly spelled code.
  return try {
    if (currencyCode != CurrencyCode.UNDEFINED) {
      currencyCode.name.map { CurrencyCharacter.valueOf(it.toString()) }.toTypedArray()
    } else {
      arrayOf(CurrencyCharacter.SPACE)
    }
  } catch (t: Throwable) {
    arrayOf(CurrencyCharacter.SPACE)
  }
}

/**
 * Only the four USB start-up errors have their own cause, and every other controller error maps to
 * UNKNOWN.
 */
internal fun disconnectCauseFromBbposError(error: Error): DisconnectCause {
  return when (error) {
    Error.FAIL_TO_START_USB -> DisconnectCause.FAIL_TO_START_USB
    Error.USB_DEVICE_NOT_FOUND -> DisconnectCause.USB_DEVICE_NOT_FOUND
    Error.USB_DEVICE_PERMISSION_DENIED -> DisconnectCause.USB_DEVICE_PERMISSION_DENIED
    Error.USB_NOT_SUPPORTED -> DisconnectCause.USB_NOT_SUPPORTED
    else -> DisconnectCause.UNKNOWN
  }
}
