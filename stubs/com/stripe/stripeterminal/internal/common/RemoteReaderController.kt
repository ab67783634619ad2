// Stand-in for the card-reader SDK's RemoteReaderController (com.stripe.stripeterminal.internal.common):
// the calls a reader driven over the network answers, as the vendored ProxyRemoteReaderController
// forwards them.
package com.stripe.stripeterminal.internal.common

import com.stripe.core.currency.Amount
import com.stripe.proto.api.sdk.ActivateTerminalResponse
import com.stripe.proto.model.sdk.PaymentMethod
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
import com.stripe.stripeterminal.internal.models.PaymentMethodData

internal interface RemoteReaderController {
    fun activateReader(reader: Reader, connectionToken: String, connectionConfiguration: ConnectionConfiguration): ActivateTerminalResponse
    fun cancelCollectInteracRefundMethod()
    fun cancelCollectPaymentMethod()
    fun cancelCollectSetupIntentPaymentMethod()
    fun clearReaderDisplay()
    fun confirmInteracRefund(refundParams: RefundParameters, paymentMethod: PaymentMethod, reason: String): Refund
    fun confirmPayment(paymentIntent: PaymentIntent): PaymentIntent
    fun confirmSetupIntent(setupIntent: SetupIntent): SetupIntent
    fun connectReader(disconnectCallback: () -> Unit)
    fun createPaymentIntent(paymentIntentParameters: PaymentIntentParameters): PaymentIntent
    fun createSetupIntent(setupIntentParameters: SetupIntentParameters): SetupIntent
    fun disconnectReader()
    fun discoverReaders(connectionToken: String, locationId: String?): List<Reader>
    fun finishConfirmPayment()
    fun resumeCollectPaymentMethod(
        intentId: String,
        onPaymentCollected: (PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit,
    )
    fun setReaderDisplay(cart: Cart)
    fun startInteracRefund(
        amount: Amount,
        chargeId: String,
        onPaymentCollected: (PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit,
    )
    fun startPaymentCollection(
        amount: Amount,
        onPaymentCollected: (PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit,
        isFallback: Boolean,
    )
    fun startSetupIntentPaymentCollection(
        intentId: String,
        onPaymentCollected: (PaymentMethodData) -> Unit,
        onFailure: (TerminalException) -> Unit,
    )
}
