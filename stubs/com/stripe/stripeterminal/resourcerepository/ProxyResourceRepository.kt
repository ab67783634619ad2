// Stand-in for the card-reader SDK's ProxyResourceRepository: the payment API side of the terminal session's
// operations (intents, payments, refunds, saved cards, reader activation). That API is an outside service no
// registry serves and this build does not rebuild: each call fails as the payment API being out of reach, before
// the reader is asked for anything.
package com.stripe.stripeterminal.resourcerepository

import com.stripe.core.transaction.CollectiblePayment
import com.stripe.stripeterminal.ConfirmedIntentCallback
import com.stripe.stripeterminal.ProcessPaymentAdapterCallback
import com.stripe.stripeterminal.ProcessPaymentOperationCallback
import com.stripe.stripeterminal.ProcessPaymentSessionCallback
import com.stripe.stripeterminal.ProcessRefundCallback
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

internal class ProxyResourceRepository {
    /** The readers found by [config] are all served by the one payment API. */
    fun setResourceRepository(config: DiscoveryConfiguration) = Unit

    fun createPaymentIntent(params: PaymentIntentParameters): PaymentIntent = unreachable("create a payment intent")

    fun createSetupIntent(params: SetupIntentParameters): SetupIntent = unreachable("create a setup intent")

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
        throw TerminalException(TerminalErrorCode.STRIPE_API_CONNECTION_ERROR, "Could not $action: the card payment API is not reachable from this build")
}
