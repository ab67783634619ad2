/*
 * Booking is the ReKotlin checkout state for one ticket sale. It holds buyer details, chosen
 * capacities with quantities, the pre-payment estimate and the final ticket, the cash-or-card
 * choice, discounts, a loading counter and the checkout error. Its getters combine those fields
 * with live PrefsHelper preferences and the StripeDeviceManager singleton, so the same fields can
 * give different answers after settings change. paymentMethod is the hub: screenState,
 * providerSourceClient, isOfflinePayment and canSkipPaymentSelection all derive from it. The
 * nested Action classes only describe requested changes; nothing here applies them.
 */
package com.ixrovio.common.store

import com.ixrovio.activities.sell.CreditCardData
import com.ixrovio.activities.sell.CreditCardSource
import com.ixrovio.common.Poller
import com.ixrovio.common.data.boxOfficeSqlite.RateTable
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.Capacity
import com.ixrovio.library.data.entities.DiscountCode
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.HostField
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.enums.CardReaderPreference
import com.ixrovio.library.data.enums.ProviderSourceClient
import com.ixrovio.library.data.enums.RequireBuyerInfoPreference
import com.ixrovio.library.data.enums.SavedPaymentMethod
import com.ixrovio.library.data.models.CapacityViewModel
import com.ixrovio.library.data.models.HostFieldGroup
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.managers.stripe.StripeDeviceManager
import java.util.Date
import org.rekotlin.Action
import org.rekotlin.StateType

data class Booking(
    var ticketHostFieldGroup: HostFieldGroup? = null,
    var buyerFirstName: String? = null,
    var buyerLastName: String? = null,
    var buyerEmail: String? = null,
    var buyerPhoneNumber: String? = null,
    var estimate: Ticket? = null, // Calculated Ticket prior to payment
    var ticket: Ticket? = null, // True instance of Ticket
    var event: Event? = null,
    var capacityViewModels: List<CapacityViewModel> = emptyList(),
    var creditCardData: CreditCardData? = null,
    var useCashPaymentMethod: Boolean? = null,
    var discountCodes: List<DiscountCode> = emptyList(),
    var selectedDiscountCode: DiscountCode? = null,
    var isDiscountValid: Boolean = true,
    var loadingCount: Int = 0,
    var checkoutError: CheckoutError = CheckoutError()
): StateType {

    // region Keys

    private fun _getAnyHostFieldValue(key: String): String? {
        // Only capacities with a positive quantity are searched, in list order.
        capacityViewModels
            .filter { it.quantity > 0 }
            .forEach { capacityViewModel ->
                capacityViewModel
                    .hostFieldGroups
                    .forEach { hostFieldGroup ->
                        hostFieldGroup.hostFields.forEach {
                            // The first field whose name matches ignoring case ends the whole
                            // search through this non-local return, even when its value is null
                            // and a later field has one.
                            if (key.equals(it?.name, ignoreCase = true)) return it?.value
                        }
                    }
            }
        return null
    }

    /**
     * Both conditions must hold; screenState uses this to choose STRIPE over CREDIT_CARD.
     */
    private val _isAcceptingStripeTerminalPayment: Boolean get() =
        StripeDeviceManager.getInstance().connectedReader != null &&
        StripeDeviceManager.getInstance().isAcceptingPayment

    /**
     * With an eventId, both rate id and event id must match. Without one, the first capacity with
     * that rate id wins even if several events share it.
     */
    fun capacityViewModel(rateId: String?, eventId: String? = null): CapacityViewModel? =
        if (eventId != null) capacityViewModels.firstOrNull {
            it.capacity?.rate?.id == rateId && it.capacity?.event?.id == eventId
        } else capacityViewModels.firstOrNull { it.capacity?.rate?.id == rateId }

    // region Helper States

    val canShowTotal: Boolean get() =
        screenState == ScreenState.CREDIT_CARD ||
        screenState == ScreenState.STRIPE ||
        screenState == ScreenState.SQUARE ||
        screenState == ScreenState.THIRD_PARTY ||
        screenState == ScreenState.CASH ||
        screenState == ScreenState.FREE

    /**
     * needsPayment is false only for FREE, so this is true for a free estimate or for any saved
     * payment method other than NONE.
     */
    val canSkipPaymentSelection get() =
        !paymentMethod.needsPayment ||
        (paymentMethod.needsPayment && PrefsHelper.savedPaymentMethod != SavedPaymentMethod.NONE)

    /**
     * setAllHostFields writes only into the host fields of these entries.
     */
    val capacityViewModelsWithQuantity get() = capacityViewModels.filter { it.quantity > 0 }

    val canAcceptCredit: Boolean get() {
        val cardReaderPref = PrefsHelper.cardReaderPreference
        val stripeDeviceManager = StripeDeviceManager.getInstance()
        // The trailing == true turns a missing listing or account type into false.
        val isNewStripeManual =
            listing?.accountType?.let { accountType ->
                stripeDeviceManager.canAcceptPayment(
                    currency = listing?.sourceCurrency,
                    accountType = accountType
                )
            } == true
        // Square and third-party preferences count as credit-capable without asking the Stripe
        // manager.
        return (cardReaderPref == CardReaderPreference.SQUARE)
                || (cardReaderPref == CardReaderPreference.THIRD_PARTY)
                || isNewStripeManual
    }

    val creditActionState get() = StripeDeviceManager.getInstance().let { stripeDeviceManager ->
        val isNewStripeManual =
            listing?.accountType?.let { accountType ->
                stripeDeviceManager.canAcceptPayment(
                    currency = listing?.sourceCurrency,
                    accountType = accountType
                )
            } == true
        // Branch order matters. A NONE preference wins first. A Stripe manager that is enabled but
        // has no reader gives STRIPE_DISCONNECTED only when the listing could be paid through
        // Stripe. Everything else ends in CREDIT, including the Square and third-party
        // preferences.
        when {
            PrefsHelper.cardReaderPreference == CardReaderPreference.NONE -> CreditActionState.NO_CARD_READER
            stripeDeviceManager.isEnabled && stripeDeviceManager.connectedReader == null -> {
                if (isNewStripeManual) CreditActionState.STRIPE_DISCONNECTED
                else CreditActionState.NO_CARD_READER
            }
            // For example, preference STRIPE_READER with a connected reader and canAcceptPayment
            // true gives STRIPE.
            isNewStripeManual && PrefsHelper.cardReaderPreference == CardReaderPreference.STRIPE_READER -> CreditActionState.STRIPE
            else -> CreditActionState.CREDIT
        }
    }

    /**
     * Queries RateTable on every read; with no listing id the result is false.
     */
    val hasAddOnRates: Boolean get() =
        listing?.id?.let { RateTable.countRates(
            listingId = it,
            addon = true
        ) > 0 } ?: false

    val hasQuantity: Boolean get() = capacityViewModels.any { it.quantity > 0 }

    /**
     * A free estimate beats any choice. Cash is chosen explicitly, or implied when no choice
     * exists and CASH is saved. With no choice and no saved cash the result is UNKNOWN, whatever
     * card reader is set. Once useCashPaymentMethod is false, the reader preference decides, so
     * false with SQUARE gives SQUARE_READER and false with NONE gives UNKNOWN.
     */
    val paymentMethod get() =
        if (estimate?.isFree() == true) PaymentMethod.FREE
        else if (
            (useCashPaymentMethod == true) ||
            (useCashPaymentMethod == null && PrefsHelper.savedPaymentMethod == SavedPaymentMethod.CASH))
        PaymentMethod.CASH
        else if (useCashPaymentMethod == null) PaymentMethod.UNKNOWN
        else if (PrefsHelper.cardReaderPreference == CardReaderPreference.THIRD_PARTY) PaymentMethod.THIRD_PARTY_READER
        else if (PrefsHelper.cardReaderPreference == CardReaderPreference.SQUARE) PaymentMethod.SQUARE_READER
        else if (PrefsHelper.cardReaderPreference != CardReaderPreference.NONE) PaymentMethod.STRIPE
        else PaymentMethod.UNKNOWN

    /**
     * This when covers every PaymentMethod, so a new enum value needs a branch here.
     */
    val providerSourceClient get() = when (paymentMethod) {
        PaymentMethod.THIRD_PARTY_READER -> ProviderSourceClient.ANDROID_THIRD_PARTY_READER
        PaymentMethod.CASH -> ProviderSourceClient.ANDROID_CASH
        PaymentMethod.UNKNOWN -> ProviderSourceClient.UNKNOWN
        PaymentMethod.FREE -> ProviderSourceClient.ANDROID_FREE
        PaymentMethod.SQUARE_READER -> ProviderSourceClient.ANDROID_SQUARE_READER
        PaymentMethod.STRIPE -> {
            // Only a card read through Stripe Terminal takes the manager's client; a card from any
            // other source counts as manual entry.
            if (creditCardData?.source is CreditCardSource.StripeTerminal) StripeDeviceManager.getInstance().providerSourceClient
            else ProviderSourceClient.ANDROID_MANUAL_ENTRY
        }
    }

    val requiresBuyerInfo: Boolean get() {
        val pref = PrefsHelper.requireBuyerInfoPreference
        // && binds tighter than ||, so ALWAYS is enough on its own. BEFORE_START needs an event
        // start still in the future, and a missing event or start gives false.
        return pref.value == RequireBuyerInfoPreference.ALWAYS.value || pref.value == RequireBuyerInfoPreference.BEFORE_START.value && event?.start?.let { Date() < it } == true
    }

    /**
     * FREE is checked before the selection screen, and the selection screen is shown whenever
     * nothing is saved and nothing is chosen, even with a card reader set. UNKNOWN with some saved
     * method other than NONE falls through to the last two branches.
     */
    val screenState get() = when {
        paymentMethod == PaymentMethod.FREE -> ScreenState.FREE
        PrefsHelper.savedPaymentMethod == SavedPaymentMethod.NONE && useCashPaymentMethod == null -> ScreenState.SELECTING_PAYMENT_METHOD
        paymentMethod == PaymentMethod.CASH -> ScreenState.CASH
        paymentMethod == PaymentMethod.SQUARE_READER -> ScreenState.SQUARE
        paymentMethod == PaymentMethod.THIRD_PARTY_READER -> ScreenState.THIRD_PARTY
        _isAcceptingStripeTerminalPayment -> ScreenState.STRIPE
        else -> ScreenState.CREDIT_CARD
    }

    /**
     * Sums every entry, zeros included.
     */
    val totalQuantity get() = capacityViewModels.sumOf { it.quantity }

    // endregion

    val isOfflinePayment: Boolean? get() = paymentMethod.let {
        // Three-valued: null means no payment method has been settled yet.
        if (it == PaymentMethod.THIRD_PARTY_READER || it == PaymentMethod.CASH) true
        else if (it == PaymentMethod.UNKNOWN) null
        else false
    }

    val isSmsEnabled: Boolean get() {
        val hasPhoneHostField = BookingIsSmsEnabledHasPhoneHostFieldClosure
        // hasPhone stays null when there is no ticket host field group, and the return then gives
        // false.
        var hasPhone = ticketHostFieldGroup?.hostFields?.let { hostFieldList ->
            hostFieldList.any { hasPhoneHostField(it) }
        }
        // Any field whose isPhone() is true also sets hasPhone, so either test is enough.
        ticketHostFieldGroup?.hostFields?.forEach { if (it.isPhone()) hasPhone = true }
        // No signed-in user gives null and so false.
        val userSmsEnabled = AuthManager.getInstance().currentUser?.isSmsEnabled()
        return hasPhone == true && userSmsEnabled == true
    }

    /**
     * Fills only blank host fields of capacities with quantity, leaving typed values alone. Each
     * field takes at most one buyer value, tried as first name, last name, email, then phone. A
     * blank buyer value leaves matching fields untouched. The host field objects are changed in
     * place, so a shallow data-class copy of this Booking sees the change.
     */
    fun setAllHostFields(
        buyerFirstName: String?,
        buyerLastName: String?,
        buyerEmail: String?,
        buyerPhoneNumber: String?
    ) {
        capacityViewModelsWithQuantity.forEach {
            it.hostFieldGroups.forEach { hostFieldGroup ->
                hostFieldGroup.hostFields.filter { field -> field.value.isNullOrBlank() }.forEach { field ->
                    if (field.isFirstName() && buyerFirstName.isNullOrBlank().not()) field.value = buyerFirstName
                    else if (field.isLastName() && buyerLastName.isNullOrBlank().not()) field.value = buyerLastName
                    else if (field.isEmail() && buyerEmail.isNullOrBlank().not()) field.value = buyerEmail
                    else if (field.isPhone() && buyerPhoneNumber.isNullOrBlank().not()) field.value = buyerPhoneNumber
                }
            }
        }
    }

    // endregion

    // region Buyer Info

    val buyerEmailOrHostField: String? get() = buyerEmail.let {
        // The buyer field wins when it is not blank; otherwise the first matching host field value
        // from a capacity with quantity is used, which may be null. The next three getters follow
        // the same rule.
        if (it.isNullOrBlank()) _getAnyHostFieldValue(key = HostField.SpecialKeys.EMAIL.value)
        else buyerEmail
    }

    val buyerFirstNameOrHostField: String? get() = buyerFirstName.let {
        if (it.isNullOrBlank()) _getAnyHostFieldValue(key = HostField.SpecialKeys.FIRST_NAME.value)
        else buyerFirstName
    }

    /**
     * Missing parts become empty strings and trim drops the stray space, so both names null give
     * an empty string.
     */
    val buyerFullName: String get() = "${buyerFirstName ?: ""} ${buyerLastName ?: ""}".trim()

    val buyerLastNameOrHostField: String? get() = buyerLastName.let {
        if (it.isNullOrBlank()) _getAnyHostFieldValue(key = HostField.SpecialKeys.LAST_NAME.value)
        else buyerLastName
    }

    val buyerPhoneOrHostField: String? get() = buyerPhoneNumber.let {
        if (it.isNullOrBlank()) _getAnyHostFieldValue(key = HostField.SpecialKeys.PHONE.value)
        else buyerPhoneNumber
    }

    val currency get() = listing?.sourceCurrency

    /**
     * isNullOrEmpty treats a blank email as present. Without an email, buyer info counts only when
     * SMS is enabled and a phone number is set.
     */
    val hasBuyerInfo: Boolean get() = when {
        buyerEmail.isNullOrEmpty() && !isSmsEnabled -> false
        buyerEmail.isNullOrEmpty() && isSmsEnabled && buyerPhoneNumber.isNullOrEmpty() -> false
        else -> true
    }

    /**
     * Listing, and so currency, is reachable only through the event.
     */
    val listing: Listing? get() = event?.listing

    // endregion

    val isBusy: Boolean get() = this.loadingCount > 0

    // region Reset

    class Reset: Action

    /**
     * isBusy treats loadingCount above zero as busy, which lets overlapping loads be counted
     * instead of tracked with one flag.
     */
    class BeginLoading: Action
    class EndLoading: Action

    // endregion

    class SetEvent(val event: Event?): Action

    class SetTicket(val ticket: Ticket?): Action

    class SetCapacity(
        val capacity: Capacity,
        val quantity: Int,
        var amount: Double? = null
    ): Action

    /**
     * Namespace grouping the checkout-flow actions.
     */
    class Checkout {
        class SetName(
            val firstName: String?,
            val lastName: String?
        ): Action
        class SetContactInfo(
            val email: String?,
            val phoneNumber: String?
        ): Action
        class SetCreditCardData(val creditCardData: CreditCardData?): Action
        class SetUseCashPaymentMethod(val useCashPaymentMethod: Boolean?, val remember: Boolean): Action
        class Submit(val stripePaymentMethodID: String?): Action
        /**
         * Validate is an Action itself and also the namespace for Set and Acknowledge.
         */
        class Validate: Action {
            class Set(val error: CheckoutError): Action
            class Acknowledge(val error: List<CheckoutError.Error>): Action
        }

        class StartPolling(val ticket: Ticket): Action
        class HandleTicketResponse(val ticket: Ticket): Action
        class HandleTicketPollerProgress(val pollerState: Poller.State): Action
        class SetSuccess(val ticket: Ticket): Action
    }

    class Estimate {
        /**
         * capacityToUpdate defaults to null.
         */
        class Start(val capacityToUpdate: Capacity? = null): Action
        class Set(val estimate: Ticket?): Action
    }

    class Discount {
        class Select(val discountCode: DiscountCode?): Action
        class SetIsValid(val isDiscountCodeValid: Boolean): Action
        class Update: Action
        class Set(val discountCodes: List<DiscountCode>): Action
    }

    enum class PaymentMethod {
        UNKNOWN, STRIPE, SQUARE_READER, CASH, FREE, THIRD_PARTY_READER;

        /**
         * FREE is the only value that needs no payment; UNKNOWN and CASH still do.
         */
        val needsPayment get() = this != FREE

        /**
         * CASH, FREE and UNKNOWN show no credit UI.
         */
        val showsCreditUI get() = this == STRIPE || this == THIRD_PARTY_READER || this == SQUARE_READER
    }

    /**
     * Values produced by creditActionState.
     */
    enum class CreditActionState {
        NO_CARD_READER, STRIPE_DISCONNECTED, STRIPE, CREDIT;
    }

    /**
     * SELECTING_PAYMENT_METHOD - User has not selected the payment method
     * CREDIT_CARD - Normal payment method
     * STRIPE - Stripe Connected (Show Connect Reader button)
     * SQUARE - Square Connected (Show Square payment button)
     * THIRD_PARTY - THIRD_PARTY Connected (Show THIRD_PARTY payment button)
     * CASH - User has selected to pay cash, and we have a payment method
     * FREE - The payment is free, so the payment method is free
     */
    enum class ScreenState {
        SELECTING_PAYMENT_METHOD, CREDIT_CARD, STRIPE, SQUARE, THIRD_PARTY, CASH, FREE;
    }

    // endregion

    override fun toString(): String {
        // Replaces the generated data-class toString and lists each constructor property by hand,
        // so a new property must be added here to appear.
        return "Booking(ticketHostFieldGroup=$ticketHostFieldGroup, buyerFirstName=$buyerFirstName, buyerLastName=$buyerLastName, buyerEmail=$buyerEmail, buyerPhoneNumber=$buyerPhoneNumber, estimate=$estimate, ticket=$ticket, event=$event, capacityViewModels=$capacityViewModels, creditCardData=$creditCardData, useCashPaymentMethod=$useCashPaymentMethod, discountCodes=$discountCodes, selectedDiscountCode=$selectedDiscountCode, isDiscountValid=$isDiscountValid, loadingCount=$loadingCount, checkoutError=$checkoutError)"
    }
}
