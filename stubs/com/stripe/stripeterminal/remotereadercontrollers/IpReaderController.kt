// Stand-in for the card-reader SDK's IpReaderController (com.stripe.stripeterminal.remotereadercontrollers):
// the controller of readers reached over the internet. Those readers are not rebuilt here (the app looks for
// Bluetooth readers only), so it holds what its vendored factory builds it from and answers every call
// with a TerminalException saying internet readers are not available.
package com.stripe.stripeterminal.remotereadercontrollers

import com.stripe.core.crpcclient.CrpcServiceResolver
import com.stripe.core.currency.Amount
import com.stripe.proto.api.sdk.ActivateTerminalResponse
import com.stripe.proto.api.sdk.JackRabbitApi
import com.stripe.proto.model.sdk.PaymentMethod
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.Refund
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.RemoteReaderController
import com.stripe.stripeterminal.internal.common.api.JackRabbitApiRequestFactory
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The constructor's five dependencies are kept but never read in this stub, while the SDK's own
 * controller uses such clients to reach internet readers through the card-reader platform's RPC
 * API.
 */
internal class IpReaderController(
    private val apiClient: ApiClient,
    private val jackrabbitApiResolver: CrpcServiceResolver<JackRabbitApi>,
    private val requestContext: RemoteReaderRequestContextProvider,
    private val apiRequestFactory: JackRabbitApiRequestFactory,
    private val ioCoroutineDispatcher: CoroutineDispatcher,
) : RemoteReaderController {
    private fun unavailable(): Nothing = throw TerminalException(
        TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
        "Internet readers are not available in this build",
    )

    override fun activateReader(
        reader: Reader,
        connectionToken: String,
        connectionConfiguration: ConnectionConfiguration,
    ): ActivateTerminalResponse = unavailable()

    override fun cancelCollectInteracRefundMethod() = unavailable()

    override fun cancelCollectPaymentMethod() = unavailable()

    override fun cancelCollectSetupIntentPaymentMethod() = unavailable()

    override fun clearReaderDisplay() = unavailable()

    override fun confirmInteracRefund(refundParams: RefundParameters, paymentMethod: PaymentMethod, reason: String): Refund =
        unavailable()

    override fun confirmPayment(paymentIntent: PaymentIntent): PaymentIntent = unavailable()

    override fun confirmSetupIntent(setupIntent: SetupIntent): SetupIntent = unavailable()

    override fun connectReader(disconnectCallback: () -> Unit) = unavailable()

    override fun createPaymentIntent(paymentIntentParameters: PaymentIntentParameters): PaymentIntent = unavailable()

    override fun createSetupIntent(setupIntentParameters: SetupIntentParameters): SetupIntent = unavailable()

    override fun disconnectReader() = unavailable()

    override fun discoverReaders(connectionToken: String, locationId: String?): List<Reader> = unavailable()

    override fun finishConfirmPayment() = unavailable()

    override fun resumeCollectPaymentMethod(
        intentId: String,
        onPaymentCollected: (PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit,
    ) = unavailable()

    override fun setReaderDisplay(cart: Cart) = unavailable()

    override fun startInteracRefund(
        amount: Amount,
        chargeId: String,
        onPaymentCollected: (PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit,
    ) = unavailable()

    override fun startPaymentCollection(
        amount: Amount,
        onPaymentCollected: (PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit,
        isFallback: Boolean,
    ) = unavailable()

    override fun startSetupIntentPaymentCollection(
        intentId: String,
        onPaymentCollected: (PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit,
    ) = unavailable()
}
