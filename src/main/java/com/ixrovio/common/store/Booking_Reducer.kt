/*
 * Reduces booking actions into the next Booking: most branches copy the state with a few fields
 * changed, while capacity and contact-info updates also change objects the current state already
 * holds. The payment-method branch additionally writes a saved preference. Unknown actions return
 * the state unchanged, and Reset starts from a default Booking.
 */
package com.ixrovio.common.store

import com.ixrovio.activities.sell.CreditCardSource.StripeTerminal
import com.ixrovio.common.store.Booking.BeginLoading
import com.ixrovio.common.store.Booking.Checkout
import com.ixrovio.common.store.Booking.Discount
import com.ixrovio.common.store.Booking.EndLoading
import com.ixrovio.common.store.Booking.Estimate
import com.ixrovio.common.store.Booking.Reset
import com.ixrovio.common.store.Booking.SetCapacity
import com.ixrovio.common.store.Booking.SetEvent
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.enums.SavedPaymentMethod
import com.ixrovio.library.data.models.CapacityViewModel
import org.rekotlin.Action

/**
 * Updates or appends the capacity view model matching the action's rate and event ids, changing
 * the passed booking in place and returning that same instance.
 */
private fun _setCapacity(booking: Booking, action: SetCapacity): Booking {
    val capacity = action.capacity
    val event = capacity.event
    val eventId = event?.id
    val rateId = capacity.rate?.id

    // Don't clear the event out on change.
    if (event?.id != null) {
        booking.event = event
    }

    var capacityViewModel = booking.capacityViewModel(rateId = rateId, eventId = eventId)
    if (capacityViewModel != null) {
        logDebug { "Setting existing capacity[${capacity.combinedID}] quantity: ${action.quantity}" }
        capacityViewModel.quantity = action.quantity
        // Quantity is always overwritten, but a null amount keeps the current one, so an amount of
        // 25 stays 25.
        capacityViewModel.amount = action.amount ?: capacityViewModel.amount
    } else {
        logDebug { "Setting new capacity[${capacity.combinedID} quantity: ${action.quantity}" }
        capacityViewModel = CapacityViewModel(capacity)
        capacityViewModel.quantity = action.quantity
        capacityViewModel.amount = action.amount ?: capacityViewModel.amount
        // The list is replaced by a new one with the model appended, while the booking object
        // stays the same.
        booking.capacityViewModels = booking.capacityViewModels + capacityViewModel
    }

    return booking
}

fun bookingReducer(action: Action, state: Booking): Booking {
    // Validate.Set puts the action's errors before the existing ones and takes its description;
    // Acknowledge drops the listed errors and clears the description. BeginLoading adds 1 to
    // loadingCount and EndLoading subtracts 1, so two begins and one end leave 1.
    val newState = when (action) {
        is SetEvent -> {
            val event = action.event

            // Comparing ids means a null event with none set, or two events both lacking ids, also
            // counts as unchanged.
            if (event?.id == state.event?.id) {
                // Same event is already set, so keep the current state.
                return state
            }

            state.copy(event = event)
        }

        is Booking.SetTicket -> state.copy(ticket = action.ticket)

        is SetCapacity -> _setCapacity(state, action)

        is Checkout.SetName -> state.copy(
            buyerFirstName = action.firstName,
            buyerLastName = action.lastName
        )

        is Checkout.SetCreditCardData -> {
            val source = action.creditCardData?.source
            var buyerFirstName: String? = state.buyerFirstName
            var buyerLastName: String? = state.buyerLastName

            // For Stripe Terminal, if either name field is blank, fill both from the cardholder name
            // split on "/": the first part as first name, the rest as last name.
            if (source is StripeTerminal && (buyerFirstName.isNullOrBlank() || buyerLastName.isNullOrBlank())) {
                // A cardholder name JANE/Q/PUBLIC gives first name JANE and last name Q PUBLIC;
                // without a slash the last name is empty, and a null name clears both, even when
                // only one was blank.
                val stripeName = source.cardPresentDetails.cardholderName?.split("/")
                buyerFirstName = stripeName?.first()
                buyerLastName = stripeName?.drop(1)?.joinToString(" ")

                return state.copy(
                    buyerFirstName = buyerFirstName,
                    buyerLastName = buyerLastName,
                    creditCardData = action.creditCardData
                )
            }
            state.copy(creditCardData = action.creditCardData)
        }

        is Checkout.SetContactInfo -> {
            // Every phone host field gets the new number in place, before the copy is made.
            state.ticketHostFieldGroup?.hostFields?.filter { it.isPhone() }?.forEach {
                it.setValue(action.phoneNumber)
            }

            state.copy(
                buyerEmail = action.email,
                buyerPhoneNumber = action.phoneNumber
            )
        }

        is Checkout.SetUseCashPaymentMethod -> {
            // When remember is set, true saves cash, false credit and null none; otherwise the
            // saved method resets to none.
            if (action.remember) {
                val paymentMethod = when (action.useCashPaymentMethod) {
                    true -> SavedPaymentMethod.CASH
                    false -> SavedPaymentMethod.CREDIT
                    null -> SavedPaymentMethod.NONE
                }
                PrefsHelper.setSavedPaymentMethod(paymentMethod)
            } else {
                PrefsHelper.setSavedPaymentMethod(SavedPaymentMethod.NONE)
            }

            state.copy(useCashPaymentMethod = action.useCashPaymentMethod)
        }

        is Checkout.SetSuccess -> {
            state.copy(ticket = action.ticket)
        }

        is Checkout.Validate.Set -> state.copy(
            checkoutError = CheckoutError(
                errors = (action.error.errors + state.checkoutError.errors),
                description = action.error.description
            )
        )

        is Checkout.Validate.Acknowledge -> state.copy(
            checkoutError = CheckoutError(
                errors = state.checkoutError.errors.filter { !action.error.contains(it) },
                description = null
            )
        )

        is Estimate.Set -> state.copy(estimate = action.estimate)

        is Discount.Select -> state.copy(selectedDiscountCode = action.discountCode)

        is Discount.SetIsValid -> state.copy(isDiscountValid = action.isDiscountCodeValid)

        is Discount.Set -> state.copy(discountCodes = action.discountCodes)

        is Reset -> Booking()

        is BeginLoading -> state.copy(loadingCount = 1 + state.loadingCount)

        is EndLoading -> state.copy(loadingCount = state.loadingCount - 1)

        else -> state
    }

    return newState
}
