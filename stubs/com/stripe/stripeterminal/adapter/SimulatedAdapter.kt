// Stand-in for the card-reader SDK's simulated reader adapters (com.stripe.stripeterminal.adapter): the
// readers a discovery finds are simulated ones of the transport's models, a connection to one always
// succeeds, and a card read takes the simulated test card at once, with card data for the amount asked.
// The issuer's answer decides the transaction result; a simulated reader needs no update and runs on mains.
package com.stripe.stripeterminal.adapter

import com.stripe.core.currency.Amount
import com.stripe.core.hardware.emv.TransactionResult
import com.stripe.core.time.Clock
import com.stripe.core.transaction.ChargeAttempt
import com.stripe.core.transaction.CollectiblePayment
import com.stripe.core.transaction.Transaction
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.models.BatteryStatus
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.internal.common.Adapter
import com.stripe.stripeterminal.internal.common.PaymentMethodCollectionType
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import com.stripe.stripeterminal.internal.models.ReadMethod
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

internal abstract class SimulatedAdapter(
    private val clock: Clock,
    private val statusManager: TerminalStatusManager,
    private val apiClient: ApiClient,
    private val deviceTypes: List<DeviceType>,
) : Adapter() {
    private var collected: CollectiblePayment? = null

    /** Reports the simulated readers, then runs until the discovery is cancelled. */
    override fun discoverReaders(config: DiscoveryConfiguration, listener: DiscoveryListener) {
        operationInProgress = object : ReaderOperation<Void>() {
            override fun execute(): Void? {
                listener.onUpdateDiscoveredReaders(
                    deviceTypes.mapIndexed { index, type ->
                        Reader(deviceType = type, serialNumber = "SIMULATOR-${type.name}-$index", softwareVersion = "0.0.0", isSimulated = true)
                    }
                )
                return get()
            }
        }
        operationInProgress.execute()
    }

    override fun cancelDiscoverReaders(force: Boolean) {
        (operationInProgress as ReaderOperation<Any?>).set(null)
    }

    override fun connectReader(reader: Reader, connectionConfiguration: ConnectionConfiguration): Reader {
        statusManager.connecting(reader)
        return reader
    }

    override fun disconnectReader() = statusManager.notConnected()

    override fun startSession(reader: Reader) = Unit

    /** The test card, tapped at once: its EMV data carries the amount, currency and date. */
    override fun collectPaymentMethod(paymentMethodCollectionType: PaymentMethodCollectionType): PaymentMethodData {
        val amount = paymentMethodCollectionType.amount
        val type = when (paymentMethodCollectionType) {
            is PaymentMethodCollectionType.Refund -> Transaction.Type.INTERAC_REFUND
            is PaymentMethodCollectionType.SetupIntent -> Transaction.Type.SETUP_INTENT
            else -> Transaction.Type.PAYMENT_METHOD
        }
        val data = PaymentMethodData(readMethod = ReadMethod.CONTACTLESS_EMV, tlvBlob = testCardTlv(amount, type))
        collected = CollectiblePayment(data, amount, type)
        return data
    }

    override fun cancelCollectPaymentMethod() = Unit

    override fun readReusableCard(): PaymentMethodData =
        PaymentMethodData(readMethod = ReadMethod.CONTACTLESS_EMV, tlvBlob = testCardTlv(null, Transaction.Type.REUSABLE_CARD))
            .also { collected = CollectiblePayment(it, null, Transaction.Type.REUSABLE_CARD) }

    override fun collectiblePayment(): CollectiblePayment = collected ?: throw com.stripe.stripeterminal.external.models.TerminalException(
        com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode.CARD_REMOVED,
        "No card was read"
    )

    /** Approved when the issuer's response code (tag 8A) is "00", declined otherwise. */
    override fun handleAuthResponse(tlvBlob: String): Deferred<TransactionResult> {
        val approved = tlvBlob.uppercase().contains("8A023030")
        return CompletableDeferred(
            TransactionResult(if (approved) TransactionResult.Result.APPROVED else TransactionResult.Result.DECLINED, tlvBlob)
        )
    }

    /**
     * In this stub no update is ever offered, whereas the SDK's simulated reader can be set
     * through the terminal's simulator configuration to offer one.
     */
    override fun checkForUpdate(failSilently: Boolean): ReaderSoftwareUpdate? = null

    override fun installUpdate(update: ReaderSoftwareUpdate) = Unit

    override fun cancelInstallUpdate() = Unit

    override fun requestReaderBatteryInfo(endPolling: () -> Unit): ReaderBatteryInfo =
        ReaderBatteryInfo(1f, BatteryStatus.NOMINAL, true)

    override fun onChargeAttemptChanged(attempt: ChargeAttempt?) {
        if (attempt is ChargeAttempt.CompletedAttempt) collected = null
    }

    /**
     * In this stub the card number is always the same, whereas the SDK's simulator configuration
     * can choose which simulated test card is read.
     */
    private fun testCardTlv(amount: Amount?, type: Transaction.Type): String {
        val currency = amount?.currency ?: Currency.getInstance(Locale.US)
        val date = java.text.SimpleDateFormat("yyMMdd", Locale.US).format(java.util.Date(clock.currentTimeMillis()))
        return tlv("5A", "4242424242424242") + tlv("9F02", "%012d".format(amount?.value ?: 0L)) +
            tlv("5F2A", "%04d".format(currency.numericCode)) + tlv("9A", date) +
            tlv("9C", if (type == Transaction.Type.INTERAC_REFUND) "20" else "00") + tlv("9F39", "07")
    }

    private fun tlv(tag: String, value: String) = tag + "%02X".format(value.length / 2) + value
}
