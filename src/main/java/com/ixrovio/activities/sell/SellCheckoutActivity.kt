/*
 * Runs the checkout screen of the box office sale flow by rendering it from the shared
 * `BoxOfficeApp.store` and sending user input back to the store as `Booking.Checkout` actions.
 * Clicks, text watchers and the book button dispatch actions, and each resulting state comes back
 * through `newState`. `newState` redraws payment method choice, totals, errors, estimate data and
 * buyer fields from `bookingState`, then opens the confirmation screen once a ticket exists.
 * Square payments leave through `SquareManager` and return via `onActivityResult`, which submits
 * the booking on success. The activity also keeps its own state: a drawable-cycling timer, the
 * flattened cost items and host fields, and the last checkout errors.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.button.MaterialButton

import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.CheckoutError
import com.ixrovio.common.store.getMergedHostFields
import com.ixrovio.library.common.Constants
import com.ixrovio.library.common.isValidEmail
import com.ixrovio.library.common.isValidPhoneNumber
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.common.validateAndReturnValue
import com.ixrovio.library.common.helpers.AnimationHelper
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.KeyboardHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.HostField
import com.ixrovio.library.data.entities.Rate
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.enums.SavedPaymentMethod
import com.ixrovio.library.managers.SquareManager
import com.ixrovio.library.views.MaterialTextInput
import com.ixrovio.library.views.NameEntryView
import com.ixrovio.managers.FeedbackManager
import com.ixrovio.managers.stripe.StripeDeviceManager

import java.util.Timer

class SellCheckoutActivity : BoxOfficeActivity() {

    /**
     * Flattened from the latest estimate by `_updateEstimate` and handed to the host field view
     * when attendee info is opened or when booking.
     */
    var costItems: List<CostItem> = listOf()
    /**
     * Stays null until the first non-null estimate arrives, then keeps that first merged list even
     * when later estimates change.
     */
    var hostFields: List<HostField>? = null
    /**
     * The checkout errors from the previous state, compared with each new list in `_handleErrors`
     * to decide whether to vibrate.
     */
    private var _checkoutErrors = listOf<CheckoutError.Error>()
    /**
     * Set once a ticket appears, so later state updates that still carry the ticket do not open
     * the confirmation screen again.
     */
    private var _bookingComplete = false
    private var _usedDefaultPaymentMethod = false
    /**
     * Tracks whether the attendee host fields are expanded; flipped on every header tap.
     */
    private var _viewingHostFields = false
    private var _stripeVisible = false
    private var _stripeImageTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_checkout)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.elevation = 8f

        // Drawables that are missing are dropped by `listOfNotNull`, so the cycle only gets images
        // that loaded.
        val imageList = listOfNotNull(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_stripe_tap, null),
            ResourcesCompat.getDrawable(resources, R.drawable.ic_stripe_insert, null),
            ResourcesCompat.getDrawable(resources, R.drawable.ic_stripe_insert, null),
        )
        // Cancels any timer already running before a new one is stored, so at most one cycle is
        // kept per activity.
        _stripeImageTimer?.cancel()
        _stripeImageTimer = AnimationHelper
            .cycleDrawables(findViewById<ImageView>(R.id.stripe_prompt_image), imageList, 250)

        // Each field's watcher sends both contacts (the email watcher was only added on a phone change)
        findViewById<MaterialTextInput>(R.id.buyer_info_phone_number).textInput.validateAndReturnValue(
            getString(com.ixrovio.library.R.string.kiosk_invalid_phone_number)
        ) { phone ->
            SellCheckoutActivityOnCreateClosure1x1(phone)(findViewById<MaterialTextInput>(R.id.buyer_info_email).editText?.text?.toString())
        }
        findViewById<MaterialTextInput>(R.id.buyer_info_email).textInput.validateAndReturnValue(getString(R.string.kiosk_invalid_email)) { email ->
            SellCheckoutActivityOnCreateClosure1x1(findViewById<MaterialTextInput>(R.id.buyer_info_phone_number).editText?.text?.toString())(email)
        }
        // Listeners are bound after the content view is set, because every one of them looks up
        // views by id.
        _bindClickListeners()
    }

    private fun _bindClickListeners() {
        // Opening the section reloads the host field view with the current cost items and host
        // fields; closing only swaps the arrow and hides the view. If `hostFields` is still null,
        // opening changes only the arrow and visibility.
        findViewById<RelativeLayout>(R.id.attendee_info_header).setOnClickListener {
            logDebug(this, SellCheckoutActivity_bindClickListenersClosure1x1)
            // Toggles the attendee host fields open or closed
            _viewingHostFields = !_viewingHostFields
            if (_viewingHostFields) {
                hostFields?.let {
                    findViewById<MultipleCostItemsHostFieldView>(R.id.host_field_groups_view).setCostItems(costItems, it)
                }
                findViewById<ImageView>(R.id.attendee_info_arrow).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        com.ixrovio.library.R.drawable.arrow_up_grey,
                        null
                    )
                )
                findViewById<MultipleCostItemsHostFieldView>(R.id.host_field_groups_view).setVisibility(View.VISIBLE)
            } else {
                findViewById<ImageView>(R.id.attendee_info_arrow).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.arrow_down_grey,
                        null
                    )
                )
                findViewById<MultipleCostItemsHostFieldView>(R.id.host_field_groups_view).setVisibility(View.GONE)
            }
        }
        findViewById<RelativeLayout>(R.id.select_credit_payment_method).setOnClickListener {
            // The current state is read when the tap happens, not taken from the last `newState`.
            val bookingState = BoxOfficeApp.store.state.bookingState
            when (bookingState.creditActionState) {
                // Only the CREDIT and STRIPE reader states pick card payment; taps in any other
                // credit state, such as a disconnected or missing reader, do nothing.
                Booking.CreditActionState.CREDIT, Booking.CreditActionState.STRIPE ->
                    BoxOfficeApp.store.dispatch(
                        Booking.Checkout.SetUseCashPaymentMethod(
                            false,
                            findViewById<Switch>(R.id.remember_payment_method_switch).isChecked,
                        )
                    )
                else -> {}
            }
        }
        // Cash can always be selected; the remember switch's current value goes with the choice in
        // both payment actions.
        findViewById<RelativeLayout>(R.id.select_cash_payment_method).setOnClickListener {
            BoxOfficeApp.store.dispatch(
                Booking.Checkout.SetUseCashPaymentMethod(
                    true,
                    findViewById<Switch>(R.id.remember_payment_method_switch).isChecked,
                )
            )
        }
        findViewById<NameEntryView>(R.id.buyer_info_name_entry).watchValue(SellCheckoutActivity_bindClickListenersClosure4)
        findViewById<MaterialButton>(R.id.bottom_sheet_launcher).setOnClickListener {
            _book()
        }
        findViewById<OrderSummaryLinkView>(R.id.order_summary_link).setOnClickListener {
            // The order summary slides up over this screen with the library's slide animations.
            startActivity(OrderSummaryActivity.getIntent(this))
            overridePendingTransition(
                com.ixrovio.library.R.anim.slide_up_in,
                com.ixrovio.library.R.anim.slide_down_out
            )
        }
        findViewById<TextView>(R.id.change_payment_method).setOnClickListener {
            _changeDefaultPaymentMethod()
        }
    }

    /**
     * Shows either the bottom-aligned section, used while selecting a payment method, or the
     * scroll view, never both.
     */
    private fun _alignBottom(bottom: Boolean) {
        findViewById<RelativeLayout>(R.id.bottom_aligned_section).visibility =
            if (bottom) {
                View.VISIBLE
            } else {
                View.GONE
            }
        findViewById<ScrollView>(R.id.checkout_scroll_view).visibility =
            if (bottom) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Cancels the drawable cycle so the timer stops touching the image view after the activity is
     * gone.
     */
    override fun onDestroy() {
        _stripeImageTimer?.cancel()
        _stripeImageTimer = null
        super.onDestroy()
    }

    /**
     * When `_moveStateBack` consumes the press, the screen stays open and only the keyboard is
     * hidden; otherwise normal back handling closes the activity.
     */
    override fun onBackPressed() {
        if (_moveStateBack()) {
            KeyboardHelper.hideSoftKeyboard(findViewById<ScrollView>(R.id.checkout_scroll_view), this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    /**
     * Returns true only when it steps back inside the checkout: from a payment screen it clears
     * the chosen method, which returns the flow to method selection. Returns false on the
     * selection screen, on the FREE screen, or when a saved payment method exists and
     * `_usedDefaultPaymentMethod` is set, letting the activity close.
     */
    private fun _moveStateBack(): Boolean {
        val bookingState = BoxOfficeApp.store.state.bookingState
        return when {
            bookingState.screenState == Booking.ScreenState.SELECTING_PAYMENT_METHOD -> false
            bookingState.screenState == Booking.ScreenState.FREE -> false
            PrefsHelper.savedPaymentMethod != SavedPaymentMethod.NONE && _usedDefaultPaymentMethod -> false
            else -> {
                _changeDefaultPaymentMethod()
                true
            }
        }
    }

    /**
     * Dispatches a null payment method choice with remembering off.
     */
    private fun _changeDefaultPaymentMethod() {
        BoxOfficeApp.store.dispatch(
            Booking.Checkout.SetUseCashPaymentMethod(
                null, false
            )
        )
    }

    /**
     * Runs on every store update, so each step below must be safe to repeat with the same state.
     */
    override fun newState(state: BoxOffice) {
        super.newState(state)

        val bookingState = state.bookingState

        // Setup for payment methods screen
        _updatePaymentMethodSelection(state)
        _updateTotal(bookingState)
        _handleErrors(bookingState.checkoutError, bookingState.requiresBuyerInfo)
        _updateEstimate(bookingState.estimate)
        isBusy = bookingState.isBusy

        // Setup for buyer info screen
        if (bookingState.requiresBuyerInfo) {
            findViewById<MaterialTextInput>(R.id.buyer_info_email)
                .setHint(getString(R.string.common_email_hint))
            findViewById<TextView>(R.id.buyer_info_title)
                .text = getString(com.ixrovio.library.R.string.buyer_info)
            if (bookingState.isSmsEnabled) {
                findViewById<LinearLayout>(R.id.buyers_info_phone_number_section).setVisible(true)
                findViewById<MaterialTextInput>(R.id.buyer_info_phone_number)
                    .setHint(getString(com.ixrovio.library.R.string.kiosk_hint_phone_number))
            }
        } else {
            findViewById<MaterialTextInput>(R.id.buyer_info_email)
                .setHint(getString(com.ixrovio.library.R.string.kiosk_hint_email_optional))
            findViewById<TextView>(R.id.buyer_info_title)
                .text = getString(com.ixrovio.library.R.string.buyer_info_optional)
            if (bookingState.isSmsEnabled) {
                findViewById<LinearLayout>(R.id.buyers_info_phone_number_section).setVisible(true)
                findViewById<MaterialTextInput>(R.id.buyer_info_phone_number)
                    .setHint(getString(com.ixrovio.library.R.string.kiosk_hint_phone_number_optional))
            }
        }

        // Each field is written only when its text differs from the state, since rewriting
        // identical text would fire the field's text watchers again and reset the cursor.
        val buyerEmail = bookingState.buyerEmail
        if (findViewById<MaterialTextInput>(R.id.buyer_info_email).editText?.text.toString() != buyerEmail) {
            findViewById<MaterialTextInput>(R.id.buyer_info_email).editText?.setText(bookingState.buyerEmail)
        }
        val firstName = bookingState.buyerFirstName
        if (findViewById<NameEntryView>(R.id.buyer_info_name_entry).firstName != firstName) {
            findViewById<NameEntryView>(R.id.buyer_info_name_entry).setFirstName(firstName)
        }
        val lastName = bookingState.buyerLastName
        if (findViewById<NameEntryView>(R.id.buyer_info_name_entry).lastName != lastName) {
            findViewById<NameEntryView>(R.id.buyer_info_name_entry).setLastName(lastName)
        }

        // A ticket in the state means the booking succeeded; the flag makes this navigation happen
        // once even though `newState` keeps firing.
        if (bookingState.ticket != null && !_bookingComplete) {
            _bookingComplete = true
            IntentHelper.navigateToActivity(this, SellConfirmationActivity::class.java, true, null, null, null)
        }
    }

    /**
     * Flattens the estimate's cost items per rate into one list, giving each item a new `Rate`
     * whose id is the map key and whose name is the breakdown description. For example, a map of
     * r1 to two breakdowns and r2 to one gives three items with rate ids r1, r1, r2. A null
     * estimate leaves the previous items in place.
     */
    private fun _updateEstimate(ticket: Ticket?) {
        if (ticket == null) {
            return
        }
        val costItems = mutableListOf<CostItem>()
        ticket.costItemsByRateId.keys.forEach { rateId ->
            ticket.costItemsByRateId[rateId]?.forEach { breakdown ->
                val costItem = breakdown.costItem
                // This writes to the cost item objects held inside the estimate, replacing any
                // rate they carried.
                costItem.rate = Rate()
                costItem.rate?.id = rateId
                costItem.rate?.name = breakdown.description
                costItems.add(costItem)
            }
        }
        if (hostFields == null) {
            hostFields = ticket.getMergedHostFields()
        }
        this.costItems = costItems
    }

    /**
     * The shown total is the fulfillment string while choosing a method and the payment string
     * otherwise; a missing estimate gives an empty string, and a busy state shows "..." instead.
     */
    private fun _updateTotal(booking: Booking) {
        val screenState = booking.screenState
        var totalText = when (screenState) {
            Booking.ScreenState.SELECTING_PAYMENT_METHOD -> booking.estimate?.costBreakdown?.sourceFulfillmentString.orEmpty()
            else -> booking.estimate?.costBreakdown?.sourcePaymentString.orEmpty()
        }
        if (booking.isBusy) totalText = "..."
        findViewById<TextView>(R.id.payment_method_total).text = totalText
        findViewById<TextView>(R.id.checkout_total).text = totalText
        findViewById<OrderSummaryLinkView>(R.id.order_summary_link).updateSubtotal(
            booking.totalQuantity,
            totalText,
            booking.canShowTotal,
        )
        // The button text adds a verb to the same total: the localized charge string for Stripe,
        // card and Square, the localized accept string for cash and third party, the bare total
        // while selecting, and only the register string for FREE bookings, ignoring the total.
        totalText = when (screenState) {
            Booking.ScreenState.STRIPE,
            Booking.ScreenState.CREDIT_CARD -> "${localized(com.ixrovio.library.R.string.charge)} $totalText"
            Booking.ScreenState.THIRD_PARTY,
            Booking.ScreenState.CASH -> "${localized(com.ixrovio.library.R.string.accept)} $totalText"
            Booking.ScreenState.SQUARE -> "${localized(com.ixrovio.library.R.string.charge)} $totalText"
            Booking.ScreenState.SELECTING_PAYMENT_METHOD -> totalText
            Booking.ScreenState.FREE -> localized(com.ixrovio.library.R.string.register)
        }
        findViewById<MaterialButton>(R.id.bottom_sheet_launcher).text = totalText
    }

    /**
     * Every call sets or clears the error on each buyer field from the current error list, so
     * errors disappear as soon as the state drops them.
     */
    private fun _handleErrors(checkoutError: CheckoutError, requiresBuyerInfo: Boolean) {
        val errors = checkoutError.errors
        // True when the previous list already held every current error, including when the current
        // list is empty. Vibration happens only when a new error appears and the list has any
        // buyer info error. For example, going from [] to [FIRST_NAME_REQUIRED] vibrates if that
        // error is in `BUYER_INFO_ERRORS`, and a repeat of the same list does not.
        val errorChanged = _checkoutErrors.containsAll(errors)
        _checkoutErrors = errors
        if (!errorChanged && CheckoutError.BUYER_INFO_ERRORS.any { errors.contains(it) })
            FeedbackManager.instance.vibrate()

        findViewById<MaterialTextInput>(R.id.buyer_info_email).setError(
            if (errors.contains(CheckoutError.ValidationError.INVALID_PHONE_OR_EMAIL)) Constants.EMPTY_ERROR else null
        )
        // The phone field's error is touched only while the field is visible.
        findViewById<MaterialTextInput>(R.id.buyer_info_phone_number).apply {
            if (visibility == View.VISIBLE) {
                setError(
                    if (errors.contains(CheckoutError.ValidationError.INVALID_PHONE_OR_EMAIL)) Constants.EMPTY_ERROR else null
                )
            }
        }
        findViewById<NameEntryView>(R.id.buyer_info_name_entry).setFirstNameError(
            if (errors.contains(CheckoutError.ValidationError.FIRST_NAME_REQUIRED)) Constants.EMPTY_ERROR else null
        )
        findViewById<NameEntryView>(R.id.buyer_info_name_entry).setLastNameError(
            if (errors.contains(CheckoutError.ValidationError.LAST_NAME_REQUIRED)) Constants.EMPTY_ERROR else null
        )
    }

    /**
     * Derives a set of visibility flags from the screen state, then applies them all at once at
     * the end. Only the flags a case sets differ from the defaults, where name entry is shown and
     * every payment entry is hidden.
     */
    private fun _updatePaymentMethodSelection(boxOffice: BoxOffice) {
        val screenState = boxOffice.bookingState.screenState
        val creditActionState = boxOffice.bookingState.creditActionState
        logDebug(this, SellCheckoutActivity_updatePaymentMethodSelectionClosure(creditActionState))
        var creditPaymentLayout = findViewById<RelativeLayout>(R.id.select_credit_payment_method)
        // Shown by default each time, then hidden only for the no-card-reader state.
        creditPaymentLayout.setVisible(true)
        when (creditActionState) {
            Booking.CreditActionState.CREDIT -> {
                findViewById<TextView>(R.id.credit_payment_method_label).setText(com.ixrovio.library.R.string.common_credit_card)
            }
            Booking.CreditActionState.STRIPE -> {
                findViewById<TextView>(R.id.credit_payment_method_label).setText(R.string.stripe_reader)
            }
            // Every state update that arrives while the reader is disconnected calls connect
            // again.
            Booking.CreditActionState.STRIPE_DISCONNECTED -> {
                StripeDeviceManager.instance.connect(true)
            }
            Booking.CreditActionState.NO_CARD_READER -> {
                creditPaymentLayout.setVisible(false)
            }
            else -> {}
        }

        logDebug(this, SellCheckoutActivity_updatePaymentMethodSelectionClosure2(screenState))
        var thirdParty = false
        var nameEntry = true
        var creditCard = false
        var stripe = false
        var square = false
        var squareIcon: Drawable? = null
        var selectingPayment = false
        when (screenState) {
            Booking.ScreenState.CREDIT_CARD -> {
                findViewById<LinearLayout>(R.id.stripe_entry).background =
                    ResourcesCompat.getDrawable(resources, R.drawable.rounded_orbit, null)
                _alignBottom(false)
                super.setTitle(resources.getString(com.ixrovio.library.R.string.common_credit_card))
                nameEntry = false
                creditCard = true
            }
            Booking.ScreenState.STRIPE -> {
                _alignBottom(false)
                super.setTitle(localized(com.ixrovio.library.R.string.common_credit_card))
                // A Stripe Terminal card source means the card has already been read, so the plain
                // card section is shown with a cleared error. Otherwise the terminal's prompt text
                // is shown along with the Stripe entry.
                if (boxOffice.bookingState.creditCardData?.source is CreditCardSource.StripeTerminal) {
                    findViewById<LinearLayout>(R.id.stripe_entry).background =
                        ResourcesCompat.getDrawable(resources, R.drawable.rounded_orbit, null)
                    findViewById<TextView>(R.id.stripe_validation_error).text = ""
                    findViewById<MaterialTextInput>(R.id.buyer_info_email).visibility = View.VISIBLE
                    creditCard = true
                } else {
                    findViewById<TextView>(R.id.stripe_prompt_text).text = boxOffice.stripeTerminalState.cardPrompt
                    creditCard = true
                    stripe = true
                }
            }
            Booking.ScreenState.CASH -> {
                _alignBottom(false)
                super.setTitle(resources.getString(R.string.common_cash))
            }
            Booking.ScreenState.THIRD_PARTY -> {
                _alignBottom(false)
                super.setTitle(localized(com.ixrovio.library.R.string.common_credit_card))
                creditCard = true
                thirdParty = true
            }
            Booking.ScreenState.SQUARE -> {
                _alignBottom(false)
                squareIcon =
                    ResourcesCompat.getDrawable(resources, com.ixrovio.library.R.drawable.ic_launch, null)
                super.setTitle(resources.getString(com.ixrovio.library.R.string.common_credit_card))
                creditCard = true
                square = true
            }
            Booking.ScreenState.FREE -> {
                _alignBottom(false)
                super.setTitle(resources.getString(com.ixrovio.library.R.string.buyer_info))
            }
            // The remember switch mirrors whether a payment method is saved in preferences, and
            // name entry is hidden because the buyer section is not shown on this screen.
            Booking.ScreenState.SELECTING_PAYMENT_METHOD -> {
                _alignBottom(true)
                super.setTitle(resources.getString(com.ixrovio.library.R.string.book_payment_method_title))
                findViewById<Switch>(R.id.remember_payment_method_switch).isChecked =
                    PrefsHelper.savedPaymentMethod != SavedPaymentMethod.NONE
                nameEntry = false
                selectingPayment = true
            }
        }
        findViewById<LinearLayout>(R.id.attendee_info_section).setVisible(!selectingPayment)
        findViewById<LinearLayout>(R.id.buyer_info_section).setVisible(screenState != Booking.ScreenState.SELECTING_PAYMENT_METHOD)
        findViewById<RelativeLayout>(R.id.using_default_payment_method).setVisible(!selectingPayment && _usedDefaultPaymentMethod)
        findViewById<LinearLayout>(R.id.remember_payment_method).setVisible(selectingPayment)
        findViewById<LinearLayout>(R.id.select_payment_method_section).setVisible(selectingPayment)
        findViewById<MaterialButton>(R.id.bottom_sheet_launcher).setIcon(squareIcon)
        findViewById<MaterialButton>(R.id.bottom_sheet_launcher).setVisible(!selectingPayment)
        findViewById<NameEntryView>(R.id.buyer_info_name_entry).setVisible(nameEntry)
        findViewById<LinearLayout>(R.id.credit_payment_info_section).setVisible(creditCard)
        findViewById<LinearLayout>(R.id.stripe_entry).setVisible(stripe)
        findViewById<TextView>(R.id.stripe_validation_error).setVisible(stripe)
        _stripeVisible = stripe
        findViewById<LinearLayout>(R.id.square_entry).setVisible(square)
        findViewById<LinearLayout>(R.id.third_party_entry).setVisible(thirdParty)
        // The generic card entry form appears only on card screens that do not use the Stripe,
        // Square or third party entry, such as the CREDIT_CARD screen or Stripe after a card is
        // read.
        findViewById<SellCreditCardEntryView>(R.id.credit_card_entry).setVisible(!stripe && !square && !thirdParty && creditCard)
    }

    /**
     * Contact info is sent first, then host fields are checked, then payment starts. An email or
     * phone that fails its format check is sent as null rather than as the raw text.
     */
    private fun _book() {
        // Captured before `SetContactInfo` is dispatched, so the buyer values passed to the host
        // field view below come from the state as it was before this tap.
        val bookingState = BoxOfficeApp.store.state.bookingState
        val rawEmail = findViewById<MaterialTextInput>(R.id.buyer_info_email).editText?.text.toString()
        val email = rawEmail.takeIf(String::isValidEmail)
        val rawPhoneNumber = findViewById<MaterialTextInput>(R.id.buyer_info_phone_number).editText?.text.toString()
        val phoneNumber = rawPhoneNumber.takeIf(String::isValidPhoneNumber)
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetContactInfo(email, phoneNumber))
        if (hostFields != null) {
            findViewById<MultipleCostItemsHostFieldView>(R.id.host_field_groups_view).setCostItems(
                costItems,
                hostFields!!,
                bookingState.buyerEmail,
                bookingState.buyerFirstName,
                bookingState.buyerLastName,
                false,
                false,
            )
        }
        // Stops the booking while any host field fails validation; nothing further is dispatched.
        if (!findViewById<MultipleCostItemsHostFieldView>(R.id.host_field_groups_view).validate()) return

        // Square payment goes straight to the external reader, while every other method dispatches
        // `Validate` and lets the store continue the checkout.
        if (bookingState.paymentMethod == Booking.PaymentMethod.SQUARE_READER) {
            _requestSquareBooking()
        } else {
            findViewById<SellCreditCardEntryView>(R.id.credit_card_entry).dismissKeyboard()
            BoxOfficeApp.store.dispatch(Booking.Checkout.Validate())
        }
    }

    /**
     * Builds the buyer name from first and last name, using host field values when the state
     * provides them, and trims it. A missing last name leaves no trailing space, and both missing
     * gives an empty name. No request is made without a cost breakdown.
     */
    private fun _requestSquareBooking() {
        val squareManager = SquareManager.instance
        val bookingState = BoxOfficeApp.store.state.bookingState
        val breakdown = bookingState.estimate?.costBreakdown
        val firstName = bookingState.buyerFirstNameOrHostField
        val lastName = bookingState.buyerLastNameOrHostField
        breakdown?.let {
            squareManager.requestPayment(this, it, "${firstName ?: ""} ${lastName ?: ""}".trim())
        }
    }

    /**
     * Only Square bookings read the result here. A successful payment submits the booking with a
     * null argument; a failed one dispatches nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (BoxOfficeApp.store.state.bookingState.paymentMethod == Booking.PaymentMethod.SQUARE_READER) {
            SquareManager.instance.handleActivityPaymentResult(this, requestCode, resultCode, data) { result ->
                if (result.isSuccess) {
                    BoxOfficeApp.store.dispatch(Booking.Checkout.Submit(null))
                }
            }
        }
    }

    companion object {

        /**
         * Starts the checkout without the default window transition.
         */
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, SellCheckoutActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }
    }
}
