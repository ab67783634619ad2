/*
 * Turns SDK objects and app details into the proto request messages of the Jackrabbit API. Each
 * method is a stateless mapping built from its arguments, plus the ApplicationInformation held
 * since construction, which only activateTerminal reads. Several requests carry only an id or
 * nothing at all. Amounts are sent as a value with a lowercased currency code.
 */
package com.stripe.stripeterminal.internal.common.api

import com.stripe.core.currency.Amount
import com.stripe.proto.api.sdk.ActivateTerminalRequest
import com.stripe.proto.api.sdk.CancelCollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CancelSetupIntentPaymentMethodRequest
import com.stripe.proto.api.sdk.ClearReaderDisplayRequest
import com.stripe.proto.api.sdk.CollectInteracRefundMethodRequest
import com.stripe.proto.api.sdk.CollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CollectSetupIntentPaymentMethodRequest
import com.stripe.proto.api.sdk.ConfirmInteracRefundRequest
import com.stripe.proto.api.sdk.ConfirmPaymentRequest
import com.stripe.proto.api.sdk.ConfirmSetupIntentRequest
import com.stripe.proto.api.sdk.DiscoverReadersRequest
import com.stripe.proto.api.sdk.ResumeCollectPaymentMethodRequest
import com.stripe.proto.api.sdk.SetReaderDisplayRequest
import com.stripe.proto.model.common.VersionInfoPb
import com.stripe.proto.model.sdk.ChargeAmount
import com.stripe.proto.model.sdk.LineItem
import com.stripe.proto.model.sdk.PaymentMethod
import com.stripe.proto.model.sdk.PosHardwareInfo
import com.stripe.proto.model.sdk.PosSoftwareInfo
import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import java.util.Locale

/**
 * A factory for converting objects from within the Terminal SDK
 * into the associated Jackrabbit API requests.
 */
internal class JackRabbitApiRequestFactory(
    private val appInfo: ApplicationInformation
) {
    /**
     * Combines the connection token with device and app details from appInfo. appVersion fills
     * both the build and release ids. versionInfo is set only when the SDK runs inside the React
     * Native SDK and is null otherwise.
     */
    fun activateTerminal(
        posConnectionToken: String,
        usingPostConnectWorkflow: Boolean
    ): ActivateTerminalRequest {
        return ActivateTerminalRequest(
            posConnectionToken = posConnectionToken,
            deviceUuid = appInfo.deviceUuid,
            hardwareInfo = PosHardwareInfo(
                phoneModel = appInfo.deviceModel
            ),
            softwareInfo = PosSoftwareInfo(
                phoneOsVersion = appInfo.deviceOsVersion,
                appBuildId = appInfo.appVersion,
                appReleaseId = appInfo.appVersion,
                sdkVersion = appInfo.clientVersion
            ),
            usePostconnectWorkflow = usingPostConnectWorkflow,
            versionInfo = if (appInfo.embeddedWithinStripeReactNativeSdk) {
                VersionInfoPb(
                    clientType = VersionInfoPb.ClientType.RN_ANDROID_SDK,
                    clientVersion = appInfo.reactNativeSdkVersion
                )
            } else null
        )
    }

    @Throws(TerminalException::class)
    fun collectInteracRefundMethod(
        amount: Amount,
        chargeId: String
    ): CollectInteracRefundMethodRequest {
        // The amount value is passed as is. The currency's string form is lowercased with
        // Locale.US so the result does not depend on the device language; for example, CAD becomes
        // cad.
        return CollectInteracRefundMethodRequest(
            charge_id = chargeId,
            amount = ChargeAmount(
                amount = amount.value,
                currency = amount.currency.toString().lowercase(Locale.US)
            )
        )
    }

    @Throws(TerminalException::class)
    fun collectPaymentMethod(
        amount: Amount,
        skipTipping: Boolean
    ): CollectPaymentMethodRequest {
        // Uses the same amount mapping as the refund request, and skipTipping passes straight
        // through.
        return CollectPaymentMethodRequest(
            paymentAmount = ChargeAmount(
                amount = amount.value,
                currency = amount.currency.toString().lowercase(Locale.US)
            ),
            skip_tipping = skipTipping
        )
    }

    @Throws(TerminalException::class)
    fun confirmInteracRefund(
        refundParams: RefundParameters,
        paymentMethod: PaymentMethod,
        refundReason: String
    ): ConfirmInteracRefundRequest {
        // The charge id, fee flag and transfer flag come from refundParams, while the reason and
        // payment method are supplied as separate arguments.
        return ConfirmInteracRefundRequest(
            charge_id = refundParams.chargeId,
            refund_reason = refundReason,
            refund_application_fee = refundParams.refundApplicationFee,
            reverse_transfer = refundParams.reverseTransfer,
            payment_method = paymentMethod
        )
    }

    @Throws(TerminalException::class)
    fun confirmPayment(paymentIntent: PaymentIntent): ConfirmPaymentRequest {
        // Starts from a request holding only the intent id. It copies in the payment method when
        // the intent's data has a non-null ipPaymentMethod; otherwise it returns the bare request.
        return ConfirmPaymentRequest(paymentIntent.id).let { request ->
            paymentIntent.paymentMethodData?.ipPaymentMethod?.let { request.copy(paymentMethod = it) }
                ?: request
        }
    }

    /**
     * A null location yields a request without locationId, leaving that field at its proto
     * default.
     */
    fun discoverReaders(
        connectionToken: String,
        location: String?
    ) = location?.let {
        DiscoverReadersRequest(connectionTokenId = connectionToken, locationId = it)
    } ?: DiscoverReadersRequest(connectionTokenId = connectionToken)

    fun setReaderDisplay(cart: Cart): SetReaderDisplayRequest {
        // Sends a display of type cart. Currency, tax and total are copied unchanged, and each
        // line item is mapped in order, so an empty lineItems gives an empty list.
        return SetReaderDisplayRequest(
            "cart",
            com.stripe.proto.model.sdk.Cart(
                currency = cart.currency,
                tax = cart.tax,
                total = cart.total,
                line_items = cart.lineItems.map { lineItem ->
                    LineItem(
                        quantity = lineItem.quantity,
                        description = lineItem.description,
                        amount = lineItem.amount
                    )
                }
            )
        )
    }

    /**
     * Built with no arguments, so every field of the request keeps its default.
     */
    @Throws(TerminalException::class)
    fun cancelCollectPaymentMethod(): CancelCollectPaymentMethodRequest =
        CancelCollectPaymentMethodRequest()

    @Throws(TerminalException::class)
    fun cancelSetupIntentPaymentMethod(): CancelSetupIntentPaymentMethodRequest =
        CancelSetupIntentPaymentMethodRequest()

    fun clearReaderDisplay(): ClearReaderDisplayRequest = ClearReaderDisplayRequest()

    /**
     * Only the setup intent id is sent.
     */
    @Throws(TerminalException::class)
    fun collectSetupIntentPaymentMethod(
        intentId: String
    ): CollectSetupIntentPaymentMethodRequest =
        CollectSetupIntentPaymentMethodRequest(setupIntentId = intentId)

    /**
     * Only the SetupIntent's id goes into the request; its other data is not sent.
     */
    @Throws(TerminalException::class)
    fun confirmSetupIntentJackRabbit(setupIntent: SetupIntent): ConfirmSetupIntentRequest =
        ConfirmSetupIntentRequest(setupIntent.id)

    /**
     * Passes the intent id as the sole argument of the resume request.
     */
    fun resumeCollectPaymentMethod(intentId: String): ResumeCollectPaymentMethodRequest =
        ResumeCollectPaymentMethodRequest(intentId)
}
