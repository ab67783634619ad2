// Stand-in for the card-reader SDK's ProxyResourceRepository: the payment API side of the terminal session's
// operations. Readers are activated, intents created and payments confirmed with the card read through the API
// client; the issuer's answer is handed on to a reader that awaits it. Sending other card reads to the payment API
// (refunds, saved cards, setup intents) goes through services of that API this build does not serve: those calls
// fail as the payment API being out of reach, before the reader is asked for anything.
package com.stripe.stripeterminal.resourcerepository

import com.stripe.core.transaction.CollectiblePayment
import com.stripe.stripeterminal.ConfirmedIntentCallback
import com.stripe.stripeterminal.ProcessPaymentAdapterCallback
import com.stripe.stripeterminal.ProcessPaymentOperationCallback
import com.stripe.stripeterminal.ProcessPaymentSessionCallback
import com.stripe.stripeterminal.ProcessRefundCallback
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.PaymentMethod
import com.stripe.stripeterminal.external.models.ReadReusableCardParameters
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.Refund
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.internal.common.Adapter
import com.stripe.stripeterminal.internal.common.api.ActivateReaderResponse
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

internal class ProxyResourceRepository(private val apiClient: ApiClient) {
    /** The readers found by [config] are all served by the one payment API. */
    fun setResourceRepository(config: DiscoveryConfiguration) = Unit

    fun createPaymentIntent(params: PaymentIntentParameters): PaymentIntent = apiClient.createPaymentIntent(params)

    fun createSetupIntent(params: SetupIntentParameters): SetupIntent = apiClient.createSetupIntent(params)

    fun processPayment(
        intent: PaymentIntent,
        adapterCallback: ProcessPaymentAdapterCallback,
        sessionCallback: ProcessPaymentSessionCallback,
        operationCallback: ProcessPaymentOperationCallback,
        immediateRecollectForSca: Boolean,
        adapter: Adapter,
    ): PaymentIntent {
        val data = intent.paymentMethodData
            ?: throw TerminalException(TerminalErrorCode.PROCESS_INVALID_PAYMENT_INTENT, "No card was read for the payment")
        val confirmed = try {
            apiClient.confirmPaymentIntent(intent, data)
        } catch (e: TerminalException) {
            // The intent takes the state the payment API left it in: a declined card leaves it waiting for another.
            e.paymentIntent?.status?.let { intent.status = it }
            // A chip card waits for the issuer's answer: a decline is told to the reader too.
            if (e.errorCode == TerminalErrorCode.DECLINED_BY_STRIPE_API) answerReader(data, adapter, approved = false)
            throw e
        }
        answerReader(data, adapter, approved = true)
        return confirmed
    }

    /** Hands the issuer's answer (response code 00 when approved, 05 when not) to the reader that awaits it. */
    private fun answerReader(data: PaymentMethodData, adapter: Adapter, approved: Boolean) {
        if (data.tlvBlob == null) return
        val result = adapter.handleAuthResponse(if (approved) "8A023030" else "8A023035")
        runBlocking { withTimeoutOrNull(READER_ANSWER_MILLIS) { result.await() } }
    }

    fun confirmSetupIntent(
        setupIntent: SetupIntent,
        collectiblePayment: CollectiblePayment,
        callback: ConfirmedIntentCallback,
        immediateRecollectForSca: Boolean,
        adapter: Adapter,
    ): SetupIntent = unreachable("confirm setup intent ${setupIntent.id}")

    fun processRefund(
        params: RefundParameters,
        collectiblePayment: CollectiblePayment,
        callback: ProcessRefundCallback,
        adapter: Adapter,
    ): Refund = unreachable("refund charge ${params.chargeId}")

    fun createCardPaymentMethod(params: ReadReusableCardParameters, data: PaymentMethodData?): PaymentMethod =
        unreachable("save the card read")

    fun activateReader(reader: Reader, connectionToken: String, config: ConnectionConfiguration): ActivateReaderResponse =
        apiClient.activateReader(reader.serialNumber, reader.deviceType.name, (config as? ConnectionConfiguration.BluetoothConnectionConfiguration)?.locationId, connectionToken)

    private companion object {
        const val READER_ANSWER_MILLIS = 10_000L
    }

    private fun unreachable(action: String): Nothing =
        throw TerminalException(TerminalErrorCode.STRIPE_API_CONNECTION_ERROR, "Could not $action: this build sends no card reads or reader activations to the payment API")
}
