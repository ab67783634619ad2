// Stand-in for the card-reader SDK's ProxyResourceRepository: the payment API side of the terminal session's
// operations. Intents are created through the API client. Sending a card read to the payment API (payments,
// refunds, saved cards, setup intents) and activating a reader go through services of that API this build does
// not serve: those calls fail as the payment API being out of reach, before the reader is asked for anything.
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
    ): PaymentIntent = unreachable("process payment intent ${intent.id}")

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
        unreachable("activate reader ${reader.serialNumber}")

    private fun unreachable(action: String): Nothing =
        throw TerminalException(TerminalErrorCode.STRIPE_API_CONNECTION_ERROR, "Could not $action: this build sends no card reads or reader activations to the payment API")
}
