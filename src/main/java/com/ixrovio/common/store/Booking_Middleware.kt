/*
 * Runs the middleware for the box office booking flow. `bookingMiddleware` routes each booking
 * action to a handler. A handler may change the state first by calling `context.next`, then
 * dispatch follow-up actions. Its return value is the action passed on, and null stops it. Price
 * estimates and booking submission go through `UniverseClient`, with one pending estimate request
 * kept at file level. After a booking is created, one shared `BookingPoller` watches the ticket
 * until it finishes and turns the result into success or checkout errors. Checkout validation
 * clears old errors, sets new ones, and then either starts a Square reader payment or submits the
 * booking.
 */
package com.ixrovio.common.store

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.uniiverse.ticketmanager.R as CoreR
import com.ixrovio.activities.sell.CreditCardSource
import com.ixrovio.common.Poller
import com.ixrovio.common.store.Booking.PaymentMethod
import com.ixrovio.library.R
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.http.HttpRequest
import com.ixrovio.library.common.isValidEmail
import com.ixrovio.library.common.isValidPhoneNumber
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.entities.Capacity
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.enums.HostFieldContext
import com.ixrovio.library.data.enums.PaymentState
import com.ixrovio.library.data.enums.RequireBuyerInfoPreference
import com.ixrovio.library.data.enums.TicketState
import com.ixrovio.library.data.models.CapacityViewModel
import com.ixrovio.library.data.models.HostFieldGroup
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.managers.SquareManager
import com.ixrovio.managers.DiscountCodeManager
import com.ixrovio.managers.stripe.StripeDeviceManager

import org.rekotlin.Action

/**
 * Compared with `jsonErrorMessage` of a 422 estimate response; only an exact match marks the
 * selected discount code as invalid.
 */
private val DiscountCodeInvalidError = "translation missing: en.mongoid.errors.models.ticket.attributes.discount_code.not_available"
/**
 * The estimate request now in flight, or null. `_refreshCostBreakdown` sets it, clears it in the
 * response callback, and cancels it when a newer estimate starts.
 */
private var _estimateRequest: HttpRequest<UniverseResponse>? = null
/**
 * A single poller shared by every booking. `_startPolling` sets it up and `_handlePollingProgress`
 * reads its ticket.
 */
private val _bookingPoller = BookingPoller()

/**
 * Decides whether an estimate is needed. It returns Estimate.Set(null) in place of the Start
 * action when there is nothing to price. It returns null to stop the action when it sends a
 * request or the booking already has a ticket.
 */
private fun _estimate(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.Estimate.Start
): Booking.Estimate.Set? {
    // Booking has ticket, do not update estimate
    val booking = context.state?.bookingState
    // Once a booking holds a real ticket, the estimate is left as it is rather than cleared.
    if (booking?.ticket != null) {
        logDebug(BookingMiddleware_estimateClosure)
        return null
    }
    // No Event or Listing present
    val event = context.state?.bookingState?.event
    val listingId = context.state?.bookingState?.listing?.id
    if (event == null || listingId == null) {
        logDebug(BookingMiddleware_estimateClosure2x1)
        return Booking.Estimate.Set(null)
    }
    // No capacity with quantity selected, so no estimate needed
    val capacityViewModels = context.state?.bookingState?.capacityViewModelsWithQuantity
    if (capacityViewModels.isNullOrEmpty()) {
        logDebug(BookingMiddleware_estimateClosure3)
        return Booking.Estimate.Set(null)
    }
    _refreshCostBreakdown(
        context = context,
        listingID = listingId,
        eventID = event.id,
        capacityViewModels = capacityViewModels,
        capacityToUpdate = action.capacityToUpdate
    )
    return null
}

/**
 * Only a FINISHED state with a ticket on the poller goes on to ticket handling. Other states are
 * dropped. The ticket comes from the shared poller, not from the action.
 */
fun _handlePollingProgress(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.Checkout.HandleTicketPollerProgress
): Action? {
    val ticket = _bookingPoller.ticket
    if (action.pollerState == Poller.State.FINISHED && ticket != null) {
        context.dispatch(Booking.Checkout.HandleTicketResponse(ticket))
    }
    return null
}

/**
 * Checks `paymentState` before `ticket.state`. A ticket with SUCCESS payment counts as booked
 * whatever its state. UNAPPROVED and CHECKOUT tickets, and any other outcome, become a GENERIC
 * payment error. Only UNAPPROVED and CHECKOUT also log an analytics event named after the state.
 */
fun _handleTicketResponse(
    context: MiddlewareContext<BoxOffice>,
    ticket: Ticket
): Action? {
    val state = context.state
    if (ticket.paymentState == PaymentState.SUCCESS) {
        state?.bookingState?.let(::_trackSuccessfulPayment)
        context.dispatch(Booking.Checkout.SetSuccess(ticket))
    } else if (ticket.paymentState == PaymentState.FAILED) {
        context.dispatch(
            Booking.Checkout.Validate.Set(
                CheckoutError(
                    CheckoutError.PaymentError.DECLINED,
                )
            )
        )
    } else if (ticket.state == TicketState.UNAPPROVED || ticket.state == TicketState.CHECKOUT) {
        AnalyticsManager.getInstance().trackEvent("payment", "booking_${ticket.state}")
        context.dispatch(
            Booking.Checkout.Validate.Set(
                CheckoutError(
                    CheckoutError.PaymentError.GENERIC,
                )
            )
        )
    } else {
        context.dispatch(
            Booking.Checkout.Validate.Set(
                CheckoutError(
                    CheckoutError.PaymentError.GENERIC,
                )
            )
        )
    }

    return null
}

/**
 * Passes the action on first so its errors reach the state. Then every payment error is
 * acknowledged at once and shown in a dialog. Validation and card errors are left in the state for
 * the screen to show.
 */
private fun _handleValidateSet(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.Checkout.Validate.Set
): Booking.Checkout.Validate.Set? {
    context.next(action)

    val currentActivity = ContextManager.getInstance().currentActivity
    // With no current activity, payment errors stay unacknowledged and no dialog appears.
    if (currentActivity == null) {
        logDebug(BookingMiddleware_handleValidateSetActivityClosure1x1)
        return null
    }

    for (error in action.error.errors) {
        if (error is CheckoutError.PaymentError) {
            context.dispatch(
                Booking.Checkout.Validate.Acknowledge(
                    listOf(error)
                )
            )

            MaterialDialog.Builder(currentActivity)
                .title(error.title)
                .content(error.content)
                .negativeColorRes(CoreR.color.dialog_button)
                .negativeText(CoreR.string.common_ok)
                .show()
        }
    }

    return null // already passed on above; passing it on again re-added the acknowledged errors
}

/**
 * Sends an estimate request for the selected quantities, discount code, payment mode and ticket
 * host fields, and stores the resulting ticket as the estimate. It returns quietly when there is
 * no state. Each call issues a BeginLoading, and the response callback issues the matching
 * EndLoading.
 */
fun _refreshCostBreakdown(
    context: MiddlewareContext<BoxOffice>,
    listingID: String,
    eventID: String,
    capacityViewModels: List<CapacityViewModel>,
    capacityToUpdate: Capacity?
) {
    val appState = context.state ?: return

    context.dispatch(Booking.BeginLoading())

    // Cancel a pending estimate request
    if (_estimateRequest != null) {
        // Only the newest request may deliver an estimate. The EndLoading dispatched here stands
        // in for the cancelled request's own.
        _estimateRequest?.cancel()
        _estimateRequest = null
        context.dispatch(Booking.EndLoading())
    }

    // When `isOfflinePayment` is null, the estimate is requested as offline.
    _estimateRequest = UniverseClient.getInstance().ticketEstimate(
        listingId = listingID,
        eventId = eventID,
        discountCode = appState.bookingState.selectedDiscountCode?.code,
        isOffline = appState.bookingState.isOfflinePayment ?: true,
        capacities = capacityViewModels,
        hostFieldGroup = appState.bookingState.ticketHostFieldGroup,
    ) { response: UniverseResponse ->
        _estimateRequest = null // done: no longer pending
        context.dispatch(Booking.EndLoading())
        // Any other failure dispatches only EndLoading, so the previous estimate stays in the
        // state.
        if (response.success() && response.result.containsKey("ticket")) {
            val ticket = response.result["ticket"] as Ticket?
            context.dispatch(Booking.Estimate.Set(estimate = ticket))
            logDebug(BookingMiddleware_refreshCostBreakdownClosure1x1(ticket))
        }
        else if (response.statusCode == 422) { // Unprocessable entity
            context.dispatch(Booking.Estimate.Set(null))

            // A 422 clears the estimate in every case. It rejects the discount code only when the
            // error text matches the constant above.
            if (response.jsonErrorMessage == DiscountCodeInvalidError) {
                context.dispatch(Booking.Discount.SetIsValid(false))
            }
        }
    }
}

/**
 * Sets up the Stripe device with no ticket for the booking being reset. It passes the Reset action
 * on unchanged, or drops it when there is no booking state.
 */
fun _reset(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.Reset
): Action? {
    val bookingState = context.state?.bookingState ?: return null

    StripeDeviceManager.getInstance().configureForPayment(
        ticket = null,
        currentTicket = bookingState.ticket,
        paymentMethod = bookingState.paymentMethod
    )

    return action
}

/**
 * Creates the ticket host field group on first use. Then it either resets the booking or applies
 * the new quantity and refreshes the discount codes and the estimate, in that order.
 */
fun _setCapacity(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.SetCapacity
): Action? {
    val state = context.state ?: return null

    if (state.bookingState.ticketHostFieldGroup == null) {
        // The group holds only host fields whose context is TICKET. It is written straight into
        // the state object rather than through an action.
        state.bookingState.ticketHostFieldGroup = HostFieldGroup(
            action.capacity.event?.listing?.hostFields?.filter {
                it.context == HostFieldContext.TICKET
            },
            null,
            true
        )
    }

    // All available capacities are at quantity 0
    if (
        action.quantity == 0 &&
        state.bookingState.capacityViewModelsWithQuantity.size == 1
    ) {
        // This check runs before `next(action)`, so the state still holds the old quantities.
        // Example: one rate with 2 tickets is set to 0. The list still has that single entry, size
        // 1, so the whole booking resets instead of storing a zero quantity.
        context.dispatch(Booking.Reset())
        return null
    }

    // Update capacity quantity
    context.next(action)

    // Refresh discount codes
    context.dispatch(Booking.Discount.Update())

    // Refresh costbreakdown
    context.dispatch(
        Booking.Estimate.Start(
            capacityToUpdate = action.capacity
        )
    )

    return null
}

/**
 * Applies the new estimate first, then sets up the Stripe device with it. `currentTicket` and
 * `paymentMethod` are read from the booking state captured before the update.
 */
fun _setEstimate(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.Estimate.Set
): Action? {
    val bookingState = context.state?.bookingState ?: return null
    context.next(action)

    StripeDeviceManager.getInstance().configureForPayment(
        ticket = action.estimate,
        currentTicket = bookingState.ticket,
        paymentMethod = bookingState.paymentMethod
    )

    return null
}

/**
 * Requests a new estimate only after the payment method change is applied, so the request reads
 * the updated state.
 */
fun _setUsingCashPaymentMethod(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.Checkout.SetUseCashPaymentMethod
): Action? {
    context.next(action)
    context.dispatch(Booking.Estimate.Start())
    return null
}

/**
 * Sets up the shared poller with the new ticket and a progress callback before starting it. Each
 * call replaces the previous ticket and callback.
 */
fun _startPolling(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.Checkout.StartPolling
): Action? {
    context.next(action)

    _bookingPoller.apply {
        ticket = action.ticket
        // Failed progress results and null states are ignored. Only real states are dispatched.
        progressClosure = { result: kotlin.Result<Poller.State?> ->
            val newState = result.getOrNull()
            if (newState != null) {
                context.dispatch(Booking.Checkout.HandleTicketPollerProgress(newState))
            }
        }
        start()
    }

    return null
}

/**
 * Creates the booking on the server. When the response holds a ticket it starts polling for its
 * payment outcome; otherwise it sets a GENERIC error with the server message. Loading is shown for
 * the whole request.
 */
fun _submitBooking(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.Checkout.Submit
): Action? {
    val state = context.state ?: return null

    val booking = state.bookingState
    // Returns before any analytics when the offline flag is unknown. In the checks below, the
    // analytics event is sent before the empty-quantity and missing-ID checks.
    val selfManaged = booking.isOfflinePayment ?: return null

    // Amplitude Analytics
    var amplitudeName = if (booking.paymentMethod.needsPayment) {
        "pre_book_pay_with_cash"
    } else {
        "pre_book_free"
    }
    AnalyticsManager.getInstance().trackEvent(
        category = "payment",
        action = amplitudeName,
        null,
        quantity = booking.totalQuantity
    )

    if (booking.capacityViewModelsWithQuantity.isEmpty()) {
        logDebug(BookingMiddleware_submitBookingClosure)
        return null
    }

    val listingID = booking.listing?.id
    val eventID = booking.event?.id

    if (listingID == null || eventID == null) {
        logDebug(BookingMiddleware_submitBookingClosure2x1)
        return null
    }

    // The estimate's source payment is sent as the provider fee cash amount. A payment intent ID
    // is sent only when the card came from a Stripe Terminal.
    val providerFeeCashAmount = booking.estimate?.costBreakdown?.sourcePayment
    val sourceId = (booking.creditCardData?.source as? CreditCardSource.StripeTerminal)?.stripePaymentIntentID

    // Copies the resolved buyer values into the host fields before the request, so
    // `ticketHostFieldGroup` carries them too.
    booking.setAllHostFields(
        buyerFirstName = booking.buyerFirstNameOrHostField,
        buyerLastName = booking.buyerLastNameOrHostField,
        buyerEmail = booking.buyerEmailOrHostField,
        buyerPhoneNumber = booking.buyerPhoneOrHostField,
    )

    context.dispatch(Booking.BeginLoading())
    UniverseClient.getInstance().submitBooking(
        firstName = booking.buyerFirstNameOrHostField.orEmpty(),
        lastName = booking.buyerLastNameOrHostField.orEmpty(),
        email = booking.buyerEmailOrHostField.orEmpty(),
        listingId = listingID,
        eventId = eventID,
        discountCode = booking.selectedDiscountCode?.code,
        isOffline = selfManaged,
        rates = booking.capacityViewModelsWithQuantity,
        hostFieldGroup = booking.ticketHostFieldGroup,
        token = null,
        provider = booking.listing?.paymentProvider,
        providerSourceClient = booking.providerSourceClient,
        estimateId = booking.estimate?.estimateId,
        stripePaymentIntentId = sourceId,
        srcPayment = providerFeeCashAmount,
    ) { response: UniverseResponse ->
        AnalyticsManager.getInstance().trackApiRequestEvent(
            category = "general",
            action = "create_booking",
            response = response
        )

        // The analytics price is read from `booking.ticket`, taken from the booking captured
        // before the request.
        if (response.result.containsKey("ticket") && response.result["ticket"] is Ticket) {
            val ticket = response.result["ticket"] as Ticket
            context.dispatch(Booking.Checkout.StartPolling(ticket = ticket))
            AnalyticsManager.getInstance().trackTicketCreated(
                listingId = listingID,
                eventId = eventID,
                listingName = booking.listing?.title,
                price = booking.ticket?.costBreakdown?.sourcePayment?.toString(),
                totalQuantity = booking.totalQuantity.toString(),
                currencyCode = booking.listing?.sourceCurrency,
            )
        } else {
            context.dispatch(
                Booking.Checkout.Validate.Set(
                    CheckoutError(
                        CheckoutError.PaymentError.GENERIC,
                        response.jsonErrorMessage,
                    )
                )
            )
        }

        // Runs after both branches, so every BeginLoading from this method is closed whatever the
        // response.
        context.dispatch(Booking.EndLoading())
    }
    return null
}

/**
 * Maps the payment method to an analytics label. Any method not listed, such as STRIPE, is
 * reported as "credit".
 */
fun _trackSuccessfulPayment(booking: Booking) {
    val type = when (booking.paymentMethod) {
        PaymentMethod.FREE -> "free"
        PaymentMethod.CASH -> "cash"
        PaymentMethod.SQUARE_READER -> "square_reader"
        PaymentMethod.THIRD_PARTY_READER -> "third_party_reader"
        else -> "credit"
    }
    AnalyticsManager.getInstance().trackAmplitudeEvent("Sell - Pay: Action", mapOf("payment_type" to type))
}

/**
 * Loads the discount codes that apply to the listing and the chosen rates. Capacities without a
 * rate ID are skipped.
 */
fun _updateDiscountCodes(
    context: MiddlewareContext<BoxOffice>
): Action? {
    val state = context.state ?: return null

    val listingId = state.bookingState.listing?.id ?: return null
    val capacityViewModels = state.bookingState.capacityViewModelsWithQuantity
    val rateIds = mutableListOf<String>()

    for (capacityViewModel in capacityViewModels) {
        val rateId = capacityViewModel.capacity?.rate?.id
        rateId?.let(rateIds::add)
    }

    DiscountCodeManager.getInstance().getDiscountCodes(
        listingId = listingId,
        rateIds = rateIds
    ) {
        val discountCodes = it.getOrNull()
        // A failed or empty result dispatches nothing, so previously loaded codes stay in the
        // state.
        if (it.isSuccess && !discountCodes.isNullOrEmpty()) {
            context.dispatch(Booking.Discount.Set(discountCodes))
        }
    }

    return null
}

/**
 * Acknowledges every known error first, so each pass starts clean. It then sets an error for each
 * failed check. A payment is started only when no error remains in the state.
 */
fun _validateCheckout(context: MiddlewareContext<BoxOffice>): Action? {
    val bookingState: Booking = context.state?.bookingState ?: return null
    context.dispatch(
        Booking.Checkout.Validate.Acknowledge(
            CheckoutError.ALL_ERRORS + listOf(
                CheckoutError.PaymentError.GENERIC,
                CheckoutError.PaymentError.DECLINED
            )
        )
    )

    val noEmail = bookingState.buyerEmail.isNullOrEmpty()
    val noNumber = bookingState.buyerPhoneNumber.isNullOrEmpty()
    // A phone number counts as contact only when SMS is enabled. Example: phone entered, email
    // empty, SMS off. noEmail is true and the second part is true || false, so noContact is true.
    val noContact = noEmail && (!bookingState.isSmsEnabled || noNumber)

    val validContact = (bookingState.buyerEmail.isValidEmail()) || (
            bookingState.isSmsEnabled &&
                    bookingState.buyerPhoneNumber.isValidPhoneNumber()
            )

    val hasAcknowledgedHostBookings = PrefsHelper.hasAcknowledgedHostBookings

    // A contact must be valid when buyer info is required or when one was entered.
    if ((bookingState.requiresBuyerInfo && !validContact) || (!noContact && !validContact)) {
        context.dispatch(
            Booking.Checkout.Validate.Set(
                CheckoutError(
                    CheckoutError.ValidationError.INVALID_PHONE_OR_EMAIL,
                )
            )
        )
        logDebug(BookingMiddleware_validateCheckoutClosure)
    }
    // No contact and host bookings not acknowledged yet, or user data is still collected
    // while buyer info is never required: alert error and ask for acknowledgement
    else if ((noContact && !hasAcknowledgedHostBookings) ||
        (noContact &&
            PrefsHelper.requireBuyerInfoPreference == RequireBuyerInfoPreference.NEVER &&
            PrefsHelper.collectUserData)
    ) {
        context.dispatch(
            Booking.Checkout.Validate.Set(
                CheckoutError(
                    CheckoutError.ValidationError.INVALID_PHONE_OR_EMAIL,
                )
            )
        )
        logDebug(BookingMiddleware_validateCheckoutClosure2)

        // With no current activity, the dialog chain ends at null and only the error is set.
        ContextManager.getInstance().currentActivity
            ?.let {
                MaterialAlertDialogBuilder(it, R.style.MaterialAlertDialogTheme)
            }
            ?.setTitle(R.string.order_email_missing)
            ?.setMessage(R.string.order_email_blank)
            ?.setNegativeButton(CoreR.string.common_cancel) { prompts, _ ->
                PrefsHelper.setCollectUserData(true)
                prompts.dismiss()
            }
            ?.setPositiveButton(R.string.common_continue) { prompts, _ ->

                PrefsHelper.setHasAcknowledgedHostBookings(true)

                // Acknowledge invalid phone/email checkout error
                context.dispatch(
                    Booking.Checkout.Validate.Acknowledge(
                        listOf(CheckoutError.ValidationError.INVALID_PHONE_OR_EMAIL)
                    )
                )

                // Dispatch back to validate state, to ensure correct validation
                PrefsHelper.setCollectUserData(false)
                context.dispatch(Booking.Checkout.Validate())
                prompts.dismiss()
            }?.show()
    }

    // Both name checks run independently, so missing first and last names give two separate
    // errors.
    if (bookingState.requiresBuyerInfo) {
        if (bookingState.buyerFirstName.isNullOrEmpty()) {
            logDebug(BookingMiddleware_validateCheckoutClosure4)
            context.dispatch(
                Booking.Checkout.Validate.Set(
                    CheckoutError(
                        CheckoutError.ValidationError.FIRST_NAME_REQUIRED,
                    )
                )
            )
        }

        if (bookingState.buyerLastName.isNullOrEmpty()) {
            logDebug(BookingMiddleware_validateCheckoutClosure5)
            context.dispatch(
                Booking.Checkout.Validate.Set(
                    CheckoutError(
                        CheckoutError.ValidationError.LAST_NAME_REQUIRED,
                    )
                )
            )
        }
    }

    if (bookingState.paymentMethod == PaymentMethod.STRIPE) {
        if (bookingState.creditCardData == null) {
            context.dispatch(
                Booking.Checkout.Validate.Set(
                    CheckoutError(
                        CheckoutError.CardError.INVALID_CARD,
                    )
                )
            )
            // A missing card stops validation here, before the remaining-error check and any
            // payment.
            return null
        } else {
            logDebug(BookingMiddleware_validateCheckoutClosure6)
        }
    }

    // Reads `context.state` again instead of the `bookingState` captured at the top. Any checkout
    // error still present stops the payment.
    if (!context.state?.bookingState?.checkoutError?.errors.isNullOrEmpty()) {
        return null
    }

    when (bookingState.paymentMethod) {
        // A Square reader payment is requested directly, without dispatching Submit. A missing
        // estimate, buyer name or activity only logs and starts nothing.
        PaymentMethod.SQUARE_READER -> {
            val costBreakdown = bookingState.estimate?.costBreakdown
            val description = bookingState.buyerFullName
            val activity = ContextManager.getInstance().currentActivity

            if (costBreakdown == null || description == null || activity == null) {
                logDebug(BookingMiddleware_validateCheckoutClosure7x1)
            } else {
                SquareManager.getInstance().requestPayment(
                    activity = activity,
                    costBreakdown = costBreakdown,
                    description = description
                )
            }
        }

        else -> {
            // Every other payment method, such as cash, free or STRIPE with card data present,
            // submits the booking with a null argument.
            context.dispatch(Booking.Checkout.Submit(null))
        }
    }

    return null
}

/**
 * Entry point for the store. It sends each booking action to its handler, and every other action
 * passes through unchanged.
 */
fun bookingMiddleware(
    action: Action,
    context: MiddlewareContext<BoxOffice>
): Action? {
    return when (action) {
        is Booking.Estimate.Start -> _estimate(context, action)
        is Booking.Estimate.Set -> _setEstimate(context, action)
        is Booking.Discount.Update -> _updateDiscountCodes(context)
        is Booking.Reset -> _reset(context, action)
        is Booking.SetCapacity -> _setCapacity(context, action)
        is Booking.Checkout.Validate -> _validateCheckout(context)
        is Booking.Checkout.Submit -> _submitBooking(context, action)
        is Booking.Checkout.StartPolling -> _startPolling(context, action)
        is Booking.Checkout.SetUseCashPaymentMethod -> _setUsingCashPaymentMethod(context, action)
        is Booking.Checkout.HandleTicketPollerProgress -> _handlePollingProgress(context, action)
        is Booking.Checkout.HandleTicketResponse -> _handleTicketResponse(context, action.ticket)
        is Booking.Checkout.SetSuccess -> _handleBookingSuccess(context, action)
        is Booking.Checkout.Validate.Set -> _handleValidateSet(context, action)
        else -> action
    }
}

/**
 * Asks for fresh event metrics after a successful booking, then passes SetSuccess on so the state
 * records it.
 */
fun _handleBookingSuccess(
    context: MiddlewareContext<BoxOffice>,
    action: Booking.Checkout.SetSuccess
): Action? {
    context.dispatch(BoxOffice.RefreshEventMetrics())
    return action
}
