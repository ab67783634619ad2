// Stand-in for the card-reader SDK's SdkRequest (com.stripe.stripeterminal.log): an SDK operation as it is
// logged when it starts, by name with what it was asked for.
package com.stripe.stripeterminal.log

import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentCancellationParameters
import com.stripe.stripeterminal.external.models.SetupIntentParameters

class SdkRequest private constructor(val operation: String, val details: String = "") {
    override fun toString() = if (details.isEmpty()) operation else "$operation($details)"

    companion object {
        fun retrievePaymentIntent() = SdkRequest("retrievePaymentIntent")
        fun retrieveSetupIntent() = SdkRequest("retrieveSetupIntent")
        fun createPaymentIntent(params: PaymentIntentParameters) = SdkRequest("createPaymentIntent", "${params.amount} ${params.currency}")
        fun createSetupIntent(params: SetupIntentParameters) = SdkRequest("createSetupIntent", params.customer.orEmpty())
        fun cancelPaymentIntent(intent: PaymentIntent) = SdkRequest("cancelPaymentIntent", intent.id.orEmpty())
        fun cancelSetupIntent(setupIntent: SetupIntent, params: SetupIntentCancellationParameters) =
            SdkRequest("cancelSetupIntent", "${setupIntent.id} ${params.cancellationReason.orEmpty()}".trim())
        fun setReaderDisplay(cart: Cart) = SdkRequest("setReaderDisplay", "${cart.total} ${cart.currency}")
        fun clearReaderDisplay() = SdkRequest("clearReaderDisplay")
        fun disconnectReader() = SdkRequest("disconnectReader")
        fun collectSetupIntentPaymentMethod(setupIntent: SetupIntent) = SdkRequest("collectSetupIntentPaymentMethod", setupIntent.id)
        fun collectPaymentMethod(intent: PaymentIntent) = SdkRequest("collectPaymentMethod", intent.id.orEmpty())
        fun collectRefundPaymentMethod(params: RefundParameters) = SdkRequest("collectRefundPaymentMethod", params.chargeId)
        fun confirmSetupIntent(setupIntent: SetupIntent) = SdkRequest("confirmSetupIntent", setupIntent.id)
        fun processPayment(intent: PaymentIntent) = SdkRequest("processPayment", intent.id.orEmpty())
        fun processRefund() = SdkRequest("processRefund")
        fun readReusableCard() = SdkRequest("readReusableCard")
        fun connectReader(reader: Reader) = SdkRequest("connectReader", reader.serialNumber.orEmpty())
        fun discoverReaders(config: DiscoveryConfiguration) = SdkRequest("discoverReaders", config.discoveryMethod.name)
        fun installUpdate() = SdkRequest("installUpdate")
    }
}
