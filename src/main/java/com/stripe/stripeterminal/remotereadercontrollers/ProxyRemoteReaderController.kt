/*
 * Routes every RemoteReaderController call to one of two underlying controllers, chosen by
 * discovery method: the IP controller for INTERNET and an optional handoff controller for HANDOFF.
 * setReaderController has to run first and fills currentController. After that, each override
 * passes its arguments to that controller and returns its result unchanged. Until a controller is
 * chosen, every forwarding call throws a TerminalException with UNEXPECTED_SDK_ERROR rather than
 * doing nothing. The chosen controller is the only shared state, so a later setReaderController
 * call sends all later calls elsewhere.
 */
package com.stripe.stripeterminal.remotereadercontrollers

import com.stripe.core.currency.Amount
import com.stripe.proto.api.sdk.ActivateTerminalResponse
import com.stripe.proto.model.sdk.PaymentMethod
import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.DiscoveryMethod
import com.stripe.stripeterminal.external.models.DiscoveryMethod.HANDOFF
import com.stripe.stripeterminal.external.models.DiscoveryMethod.INTERNET
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.Refund
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR
import com.stripe.stripeterminal.internal.common.RemoteReaderController
import com.stripe.stripeterminal.internal.models.PaymentMethodData

/**
 * handoffReaderController may be null and is checked only when HANDOFF is selected, so a setup
 * that uses only INTERNET works with null here.
 */
internal class ProxyRemoteReaderController(
  private val ipReaderController: IpReaderController,
  private val handoffReaderController: RemoteReaderController?,
) : RemoteReaderController {
  /**
   * This stays null until setReaderController succeeds. Only that method assigns it and nothing
   * here sets it back to null, so once set it can only be replaced by another selection.
   */
  var currentController: RemoteReaderController? = null
    private set

  override fun activateReader(
    reader: Reader,
    connectionToken: String,
    connectionConfiguration: ConnectionConfiguration,
  ): ActivateTerminalResponse {
    // The throw after ?: runs only when currentController is null; an exception thrown by the
    // chosen controller passes through unchanged.
    return currentController
      ?.activateReader(reader, connectionToken, connectionConfiguration)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before connecting to a reader",
      )
  }

  /**
   * The delegate returns Unit, never null, so the branch after ?: is reached only when no
   * controller has been chosen, not after a call that succeeded.
   */
  override fun cancelCollectInteracRefundMethod() {
    currentController?.cancelCollectInteracRefundMethod()
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before canceling refund payment method collection",
      )
  }

  override fun cancelCollectPaymentMethod() {
    currentController?.cancelCollectPaymentMethod()
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before canceling payment method collection",
      )
  }

  override fun cancelCollectSetupIntentPaymentMethod() {
    currentController?.cancelCollectSetupIntentPaymentMethod()
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before canceling SetupIntent payment method collection",
      )
  }

  override fun clearReaderDisplay() {
    currentController?.clearReaderDisplay()
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before clearing reader display",
      )
  }

  override fun confirmInteracRefund(
    refundParams: RefundParameters,
    paymentMethod: PaymentMethod,
    reason: String,
  ): Refund {
    return currentController
      ?.confirmInteracRefund(refundParams, paymentMethod, reason)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before confirming a refund",
      )
  }

  override fun confirmPayment(paymentIntent: PaymentIntent): PaymentIntent {
    return currentController?.confirmPayment(paymentIntent)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before confirming a payment intent",
      )
  }

  override fun confirmSetupIntent(setupIntent: SetupIntent): SetupIntent {
    return currentController?.confirmSetupIntent(setupIntent)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before confirming a setup intent",
      )
  }

  /**
   * connectReader returns Unit, so the return here just hands back the delegate's Unit.
   */
  override fun connectReader(disconnectCallback: () -> Unit) {
    return currentController?.connectReader(disconnectCallback)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before connecting to a reader",
      )
  }

  override fun createPaymentIntent(paymentIntentParameters: PaymentIntentParameters): PaymentIntent {
    return currentController?.createPaymentIntent(paymentIntentParameters)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before creating a payment intent",
      )
  }

  override fun createSetupIntent(setupIntentParameters: SetupIntentParameters): SetupIntent {
    return currentController?.createSetupIntent(setupIntentParameters)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before creating a setup intent",
      )
  }

  override fun disconnectReader() {
    currentController?.disconnectReader()
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before disconnecting from a reader",
      )
  }

  override fun discoverReaders(
    connectionToken: String,
    locationId: String?,
  ): List<Reader> {
    // Discovery itself is forwarded, so setReaderController must be called before this. Reaching
    // the throw means no controller was chosen, which is why the message is generic instead of
    // telling the caller to run discovery first.
    return currentController?.discoverReaders(connectionToken, locationId)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "Unexpected internal error",
      )
  }

  override fun finishConfirmPayment() {
    return currentController?.finishConfirmPayment()
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before confirming a payment intent",
      )
  }

  override fun resumeCollectPaymentMethod(
    intentId: String,
    onPaymentCollected: Function1<PaymentMethodData, Unit>,
    onFailure: Function1<TerminalException, Unit>,
  ) {
    // Both callbacks go to the chosen controller untouched; this class neither wraps them nor
    // calls them itself.
    return currentController?.resumeCollectPaymentMethod(intentId, onPaymentCollected, onFailure)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before resuming collecting a payment intent",
      )
  }

  // Picks the controller that all later calls are forwarded to.
  fun setReaderController(discoveryMethod: DiscoveryMethod) {
    // The when is fully evaluated before the assignment, so any throw leaves the previous
    // currentController in place. Every DiscoveryMethod other than INTERNET and HANDOFF is
    // rejected. Example: with handoffReaderController null, selecting INTERNET and then HANDOFF
    // throws on HANDOFF, and later calls still go to ipReaderController.
    currentController = when (discoveryMethod) {
      INTERNET -> ipReaderController
      // HANDOFF needs the optional controller; when it wasn't supplied, selection fails at once
      // instead of leaving the error for the first forwarded call.
      HANDOFF -> handoffReaderController
        ?: throw TerminalException(
          UNEXPECTED_SDK_ERROR,
          "The Terminal `handoffclient` module must be included for this DiscoveryMethod",
        )
      else -> throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "Encountered unexpected discovery method $discoveryMethod",
      )
    }
  }

  override fun setReaderDisplay(cart: Cart) {
    currentController?.setReaderDisplay(cart)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before setting reader display",
      )
  }

  override fun startInteracRefund(
    amount: Amount,
    chargeId: String,
    onPaymentCollected: (PaymentMethodData) -> Unit,
    onFailure: (TerminalException) -> Unit,
  ) {
    currentController?.startInteracRefund(amount, chargeId, onPaymentCollected, onFailure)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before collecting a refund payment method",
      )
  }

  override fun startPaymentCollection(
    amount: Amount,
    onPaymentCollected: (PaymentMethodData) -> Unit,
    onFailure: (TerminalException) -> Unit,
    isFallback: Boolean,
  ) {
    // isFallback is passed on as given; what it means is up to the chosen controller.
    currentController?.startPaymentCollection(amount, onPaymentCollected, onFailure, isFallback)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before collecting a payment method",
      )
  }

  override fun startSetupIntentPaymentCollection(
    intentId: String,
    onPaymentCollected: Function1<PaymentMethodData, Unit>,
    onFailure: Function1<TerminalException, Unit>,
  ) {
    currentController?.startSetupIntentPaymentCollection(intentId, onPaymentCollected, onFailure)
      ?: throw TerminalException(
        UNEXPECTED_SDK_ERROR,
        "DiscoverReaders must be called before collecting a SetupIntent payment method",
      )
  }
}
