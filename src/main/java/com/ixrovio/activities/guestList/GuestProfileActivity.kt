/*
 * Shows one guest's cost item, either a ticket or an add-on, and lets staff check it in, reset it,
 * resend emails, refund or cancel it, and edit its host fields. All data is read from and written
 * to BoxOfficeApp.store. onCreate dispatches the locally cached CostItemTable copy and then a
 * RefreshCostItem, and each store update reaches newState, which redraws the host fields, the busy
 * flag and the rest of the screen through _update. Check-in buttons and host-field saves dispatch
 * straight to the store. Refunds, cancels and resends go through the bottom sheet and then a
 * confirmation dialog, whose result comes back through onDialogAction. The store subscription is
 * dropped in onPause and restored in onResume, together with the check-in info view.
 */
package com.ixrovio.activities.guestList

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckInInfoView
import com.ixrovio.common.getTotalRedemptionBalance
import com.ixrovio.common.isCheckedIn
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.Guests
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.KeyboardHelper
import com.ixrovio.library.common.visible
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.data.entities.getTimeZoneOrDefault
import com.ixrovio.library.data.enums.ProviderSourceClient
import com.ixrovio.library.data.enums.TicketState
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.views.HostFieldGroupEntryView
import java.util.Date

/**
 * Every handler reads guestsState.guestProfileCostItem from the store at the moment it runs
 * instead of keeping its own copy. When that item is null, the handler returns without doing
 * anything.
 */
@DebugLoggingEnabled(false)
class GuestProfileActivity: BoxOfficeActivity(), GuestProfileBottomSheetFragment.GuestProfileBottomSheetListener, CostItemActionDialogListener {
    /**
     * True while the host-field group is editable. It is flipped only in _saveTicketInfoChanges,
     * and newState reads it to keep the Edit/Save label in step after each redraw.
     */
    private var _editing: Boolean = false

    //region Private Functions
    private fun _cancelTicketIfPossible() {
        val boxOffice = BoxOfficeApp.store.state
        val costItem = boxOffice.guestsState.guestProfileCostItem ?: return

        if (!costItem.permittedToRefund) {
            Toast.makeText(this, getString(com.ixrovio.library.R.string.center_dialog_refund_no_permission), Toast.LENGTH_LONG).show()
        } else {
            _takeDialogAction(CostItemActionType.CANCEL_TICKET)
        }
    }

    /**
     * Chooses the refund dialog from the ticket's providerSourceClient. Cash and
     * third-party-reader sales get the offline variant, Square reader sales get the Square
     * variant, and every other client, including UNKNOWN, gets the plain REFUND_TICKET.
     */
    private fun _refundTicketIfPossible() {
        val boxOffice = BoxOfficeApp.store.state
        val costItem = boxOffice.guestsState.guestProfileCostItem ?: return

        if (!costItem.permittedToRefund) {
            Toast.makeText(this, getString(com.ixrovio.library.R.string.center_dialog_refund_no_permission), Toast.LENGTH_LONG).show()
            return
        }

        // A cost item with no ticket ends here silently, after the permission check has already
        // passed.
        val ticket = costItem.ticket ?: return
        val client = ticket.providerSourceClient

        when (client) {
            // A simple refund. No payment is necessary.
            ProviderSourceClient.IOS_THIRD_PARTY_READER,
            ProviderSourceClient.IOS_CASH,
            ProviderSourceClient.ANDROID_CASH -> {
                _takeDialogAction(CostItemActionType.REFUND_TICKET_OFFLINE)
            }
            ProviderSourceClient.IOS_SQUARE_READER,
            ProviderSourceClient.ANDROID_SQUARE_READER -> {
                _takeDialogAction(CostItemActionType.REFUND_TICKET_SQUARE)
            }
            else -> {
                _takeDialogAction(CostItemActionType.REFUND_TICKET)
            }
        }
    }

    /**
     * Works as a two-state toggle behind the details button. Pressed while not editing, it only
     * unlocks the fields. Pressed while editing, it validates, dispatches SaveHostFields, logs the
     * analytics event and locks the fields again.
     */
    private fun _saveTicketInfoChanges() {
        val boxOffice = BoxOfficeApp.store.state
        val costItem = boxOffice.guestsState.guestProfileCostItem ?: return

        KeyboardHelper.hideSoftKeyboard(findViewById<TextView>(R.id.details_edit_button), this)

        if (_editing) {
            // A failed validation returns before _editing flips, so the screen stays in edit mode
            // with the user's input kept.
            if (!findViewById<HostFieldGroupEntryView>(R.id.host_field_group_entry_view).validate()) {
                Toast.makeText(this, getString(com.ixrovio.library.R.string.complete_host_fields), Toast.LENGTH_SHORT).show()
                return
            }

            val hostFields = findViewById<HostFieldGroupEntryView>(R.id.host_field_group_entry_view).hostFields

            BoxOfficeApp.store.dispatch(Guests.Profile.SaveHostFields(costItem.id, hostFields))

            (AnalyticsManager.instance).trackAmplitudeEvent("Guest List - Cost item edited: Action", mapOf(
                "cost_item" to if (costItem.isAddOn) "add-on" else "ticket")
            )
        }

        // Example: _editing false becomes true, the label shows Save and the fields become
        // editable. A later valid save flips it back to false and the label shows Edit.
        _editing = !_editing

        // Toggle the button between Edit and Save.
        findViewById<TextView>(R.id.details_edit_button).text = getString(
            if (_editing) com.ixrovio.library.R.string.save else com.ixrovio.library.R.string.common_edit
        )

        // Update the host fields view to match.
        findViewById<HostFieldGroupEntryView>(R.id.host_field_group_entry_view).setEditable(_editing)
    }

    /**
     * Picks between the multi-redemption layout and the single check-in/check-out layout. It is
     * called only from onCreate, with the cached item, so when nothing is cached neither layout is
     * switched here.
     */
    private fun _setCheckInLayout(costItem: CostItem?) {
        if (costItem == null) {
            return
        }

        // Example: a max redemption count of 3 shows the plus/minus counter layout, while a count
        // of 1 shows the single check-in button, toggled by the current check-in state.
        if (costItem.getMaxRedemptionsOrDefault() > 1) {
            findViewById<LinearLayout>(R.id.multi_check_in_layout).visible = true
            findViewById<LinearLayout>(R.id.regular_checkin_layout).visible = false

        } else {
            findViewById<LinearLayout>(R.id.regular_checkin_layout).visible = true
            findViewById<LinearLayout>(R.id.multi_check_in_layout).visible = false

            _toggleCheckInButton(costItem.isCheckedIn())

        }
    }

    private fun _showMoreOptions() {
        val boxOffice = BoxOfficeApp.store.state
        val costItem = boxOffice.guestsState.guestProfileCostItem ?: return

        // Leaving edit mode first means an open edit is saved, or kept open if validation fails,
        // before the sheet appears.
        if (_editing) {
            _saveTicketInfoChanges()
        }

        // Example: a discount price of zero makes canRefund false while canCancel stays true, so
        // the sheet offers cancelling but not refunding.
        val costFullyDiscounted = costItem.sourceDiscountPrice != null && CurrencyHelper.isZero(costItem.sourceDiscountPrice!!)

        val options = GuestProfileBottomSheetFragment.newInstance(
            isThirdPartyTicket = costItem.importSource != null,
            canRefund = costItem.permittedToRefund && !costFullyDiscounted,
            canCancel = costItem.permittedToRefund,
            boo = costItem.getMaxRedemptionsOrDefault() > 1 &&  costItem.isCheckedIn()
        )

        // The sheet's check-in entry reads "check in again" once the guest is checked in, and
        // plain "check in" otherwise.
        options.checkInAgainString =
            if (costItem.isCheckedIn()) {
                getString(com.ixrovio.library.R.string.bottom_sheet_check_in_again)
            } else {
                 getString(R.string.check_in)
            }

        // The same check-in-again string is reused as the fragment tag.
        options.show(supportFragmentManager, getString(com.ixrovio.library.R.string.bottom_sheet_check_in_again))
    }

    private fun _submitCheckIn(isCheckIn: Boolean, isReset: Boolean = false) {
        val boxOffice = BoxOfficeApp.store.state
        val costItem = boxOffice.guestsState.guestProfileCostItem ?: return

        // Example: isCheckIn=true with isReset=false gives CHECK_IN, isCheckIn=false with
        // isReset=false gives CHECK_OUT, and any call with isReset=true gives RESET, whatever
        // isCheckIn is.
        val action: HistoryEntry.CheckInAction = when {
            isCheckIn && !isReset -> HistoryEntry.CheckInAction.CHECK_IN
            !isCheckIn && !isReset -> HistoryEntry.CheckInAction.CHECK_OUT
            isReset -> HistoryEntry.CheckInAction.RESET
            else -> HistoryEntry.CheckInAction.UNKNOWN
        }

        // Items without a QR token cannot be checked in, so nothing is dispatched for them.
        val token = costItem.qrToken ?: return

        BoxOfficeApp.store.dispatch(Guests.Profile.CheckIn(token, action, false))
    }

    /**
     * Exactly one of the two buttons is visible at a time.
     */
    private fun _toggleCheckInButton(isCheckedIn: Boolean) {
        findViewById<MaterialButton>(R.id.check_in_button).visible = !isCheckedIn
        findViewById<MaterialButton>(R.id.check_out_button).visible = isCheckedIn
    }

    /**
     * Redraws every field from the given item and runs again on each store update through
     * newState.
     */
    private fun _update(costItem: CostItem?) {
        if (costItem == null) {
            return
        }

        val checkedIn = costItem.isCheckedIn()
        val sourceClient: ProviderSourceClient? = costItem.ticket?.providerSourceClient

        // The box-office wording is used only when there is no import source and the sale client
        // is known. Otherwise the web wording is used, falling back to the app title only when
        // importSource is null. A blank, non-null importSource is shown as it is.
        if (costItem.importSource.isNullOrBlank() && sourceClient != null && sourceClient != ProviderSourceClient.UNKNOWN) {
            findViewById<TextView>(R.id.ticket_source_text_view).text = getString(
                com.ixrovio.library.R.string.cost_item_box_office_purchase_format,
                sourceClient.localizedString)
        } else {
            findViewById<TextView>(R.id.ticket_source_text_view).text = getString(
                com.ixrovio.library.R.string.cost_item_web_purchase_format,
                costItem.importSource ?: getString(R.string.universe_title))

        }

        if (costItem.isAddOn) {
            findViewById<TextView>(R.id.details_title_text_view).text = resources.getText(com.ixrovio.library.R.string.add_on_information)

            // Update the drawable
            findViewById<ImageView>(R.id.ticket_icon_image_view).setImageDrawable(
                ResourcesCompat.getDrawable(resources, com.ixrovio.library.R.drawable.ic_add_on, null))
        } else {
            findViewById<TextView>(R.id.details_title_text_view).text = resources.getText(com.ixrovio.library.R.string.ticket_information)

            // Update the drawable
            findViewById<ImageView>(R.id.ticket_icon_image_view).setImageDrawable(
                ResourcesCompat.getDrawable(resources, com.ixrovio.library.R.drawable.ic_ticket, null))

        }

        findViewById<TextView>(R.id.listing_title_text_view).text = costItem.event?.listing?.title ?: ""
        findViewById<TextView>(R.id.rate_name_text_view).text = costItem.rate?.name
        findViewById<TextView>(R.id.guest_name_text_view).text = costItem.getGuestName()

        val email = costItem.guestEmail

        with (findViewById<TextView>(R.id.buyer_email_text_view)) {
            // The email row is hidden when the email is blank, but its text is still set, using an
            // empty string for null.
            this.visible = !email.isNullOrBlank()

            this.text = getString(
                com.ixrovio.library.R.string.cost_item_purchased_by_format, email ?: ""
            )
        }

        if (checkedIn) {
            _toggleCheckInButton(true)
        } else {
            _toggleCheckInButton(false)
        }

        // Checked-in guests get white text on the teal header; all others get ink text on the
        // darker header.
        val textColor = ResourcesCompat.getColor(
            resources, if (checkedIn) {
                R.color.white
            } else {
                R.color.ink
            }, null
        )

        findViewById<TextView>(R.id.guest_name_text_view).setTextColor(textColor)
        findViewById<TextView>(R.id.buyer_email_text_view).setTextColor(textColor)

        // Set the background color
        findViewById<LinearLayout>(R.id.header_layout).setBackgroundColor(
            ResourcesCompat.getColor(resources, if(checkedIn) R.color.teal_dark else
                com.ixrovio.library.R.color.space_darker, null
            )
        )

        // With no redemptions left, the minus control is disabled and greyed so the count cannot
        // go below zero from this screen.
        if (costItem.getTotalRedemptionBalance() <= 0) {
            // Also update the text colors.
            findViewById<LinearLayout>(R.id.minus_check_in_layout).isEnabled = false

            findViewById<TextView>(R.id.minus_check_in_text_view).setTextColor(
                ResourcesCompat.getColor(resources, R.color.ink_lighter, null))
            findViewById<TextView>(R.id.minus_check_in_count_text_view).setTextColor(
                ResourcesCompat.getColor(resources, R.color.ink_lighter, null))
        } else {
            // Also update the text colors.
            findViewById<LinearLayout>(R.id.minus_check_in_layout).isEnabled = true

            findViewById<TextView>(R.id.minus_check_in_text_view).setTextColor(
                ResourcesCompat.getColor(resources, R.color.common_text_primary, null))
            findViewById<TextView>(R.id.minus_check_in_count_text_view).setTextColor(
                ResourcesCompat.getColor(resources, R.color.common_text_primary, null))
        }

        // Format the date correctly for the GuestList UI.
        val start: Date? = costItem.event?.start
        val end: Date? = costItem.event?.end

        var dateTimeString = ""
        // The date line is built only when both start and end exist. Otherwise the string stays
        // empty and event_date is hidden.
        if (start != null && end != null) {
            val timeZone = costItem.event?.listing.getTimeZoneOrDefault()
            dateTimeString = DateHelper.toDateTimeRangeString(start, end, timeZone)
        }

        with (findViewById<TextView>(R.id.event_date)) {
            visible = dateTimeString.isNotBlank()
            text = dateTimeString
        }

        // This runs after the views are filled, so a cancellation dispatched from this screen
        // closes it once the store reports the CANCELLED state.
        if (costItem.state == TicketState.CANCELLED) {
            // If the state changes via cancellation, finish this activity
            finish()
        }
    }
    //endregion Private Functions

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // Without an id extra, nothing is dispatched and the screen waits for whatever the store
        // already holds.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_guest_profile)

        val costItemId = intent.getStringExtra(IntentHelper.EXTRA_ID)

        // The cached copy is shown first so the screen can fill at once. RefreshCostItem then
        // fetches a current copy, because the cached one may be stale.
        if (costItemId != null) {
            val cachedCostItem = CostItemTable.getCostItem(costItemId)
            // Set the CostItem immediately if it's already cached locally
            if (cachedCostItem != null) {
                BoxOfficeApp.store.dispatch(Guests.Profile.SetCostItem(cachedCostItem))
            }
            // This can change in the meantime, so refresh it.
            BoxOfficeApp.store.dispatch(Guests.Profile.RefreshCostItem(costItemId))

            _setCheckInLayout(cachedCostItem)
        }

        // Sets the window's soft-input mode for the host-field editor.
        window?.setSoftInputMode(512)

        // Subscribes the activity as soon as the views exist, so newState can run on the layout
        // inflated above.
        BoxOfficeApp.store.setSubscribed(this, true)
    }

    /**
     * Both the activity and the embedded CheckInInfoView are unsubscribed before the pause
     * completes, so no state updates reach views while the screen is in the background.
     */
    override fun onPause() {
        BoxOfficeApp.store.setSubscribed(this, false)
        BoxOfficeApp.store.setSubscribed(findViewById<CheckInInfoView>(R.id.check_in_info_view), false)

        super.onPause()
    }

    /**
     * Resubscribes both and reattaches every click listener on each resume; setting a listener
     * replaces the previous one.
     */
    override fun onResume() {
        super.onResume()

        BoxOfficeApp.store.setSubscribed(this, true)
        BoxOfficeApp.store.setSubscribed(findViewById<CheckInInfoView>(R.id.check_in_info_view), true)

        findViewById<MaterialButton>(R.id.more_options_button).setOnClickListener { _showMoreOptions() }

        findViewById<MaterialButton>(R.id.check_in_button).setOnClickListener { _submitCheckIn(true) }
        // The check-out button passes isReset=true, so it dispatches RESET rather than CHECK_OUT.
        findViewById<MaterialButton>(R.id.check_out_button).setOnClickListener { _submitCheckIn(false, true) }

        findViewById<MaterialButton>(R.id.more_options_multi_button).setOnClickListener { _showMoreOptions() }

        // The minus control is re-enabled right away, before the store reports the new balance;
        // _update will disable it again if the balance is still zero or below.
        findViewById<LinearLayout>(R.id.plus_check_in_layout).setOnClickListener {
            _submitCheckIn(true)
            findViewById<LinearLayout>(R.id.minus_check_in_layout).isEnabled = true
        }
        // Passing false without a reset dispatches CHECK_OUT, which lowers the redemption count by
        // one.
        findViewById<LinearLayout>(R.id.minus_check_in_layout).setOnClickListener { _submitCheckIn(false) }
    }
    //endregion Lifecycle

    //region Listeners
    override fun onBottomSheetFinish(choice: GuestProfileBottomSheetFragment.BottomSheetDialogChoice) {
        // Refunds and cancels go through the permission helpers; resends open their confirmation
        // dialog directly; printing shows only a not-connected toast.
        when (choice) {
            GuestProfileBottomSheetFragment.BottomSheetDialogChoice.RESET_CHECK_IN -> {
                // isReset=true makes _submitCheckIn send RESET.
                _submitCheckIn(isCheckIn = true, isReset = true)
            }

            GuestProfileBottomSheetFragment.BottomSheetDialogChoice.RESEND_TICKET -> {
                _takeDialogAction(CostItemActionType.RESEND_TICKET)
            }

            GuestProfileBottomSheetFragment.BottomSheetDialogChoice.RESEND_RECEIPT -> {
                _takeDialogAction(CostItemActionType.RESEND_RECEIPT)
            }

            GuestProfileBottomSheetFragment.BottomSheetDialogChoice.PRINT_TICKET -> {
                Toast.makeText(this, getString(com.ixrovio.library.R.string.print_ticket_not_connected), Toast.LENGTH_LONG).show()
            }

            GuestProfileBottomSheetFragment.BottomSheetDialogChoice.CHECK_IN_AGAIN -> {
                _submitCheckIn(true)
            }
            GuestProfileBottomSheetFragment.BottomSheetDialogChoice.REFUND_TICKET -> {
                _refundTicketIfPossible()
            }

            GuestProfileBottomSheetFragment.BottomSheetDialogChoice.CANCEL_TICKET -> {
                _cancelTicketIfPossible()
            }

            else -> {
                // DO NOTHING
            }
        }
    }

    /**
     * Called after the user confirms a dialog. The type decides which store action is dispatched
     * for the current cost item.
     */
    override fun onDialogAction(type: CostItemActionType) {
        val boxOffice = BoxOfficeApp.store.state
        val costItem = boxOffice.guestsState.guestProfileCostItem ?: return

        when (type) {
            CostItemActionType.CANCEL_TICKET -> {
                // Cancelling never refunds; only REFUND_TICKET below sets withRefund=true.
                BoxOfficeApp.store.dispatch(Guests.Profile.CancelCostItem(costItem, withRefund = false))
            }

            CostItemActionType.RESEND_TICKET -> {
                BoxOfficeApp.store.dispatch(Guests.Profile.ResendTicketEmail(costItem))
            }

            CostItemActionType.RESEND_RECEIPT -> {
                // With no ticket id, no receipt email is requested and no message is shown.
                costItem.ticket?.id?.let { BoxOfficeApp.store.dispatch(Guests.Profile.ResendReceiptEmail(it)) }
            }

            CostItemActionType.REFUND_TICKET -> {
                BoxOfficeApp.store.dispatch(Guests.Profile.CancelCostItem(costItem, withRefund = true))
            }

            // Offline and Square refunds dispatch a cancel without the server-side refund flag.
            CostItemActionType.REFUND_TICKET_OFFLINE,
            CostItemActionType.REFUND_TICKET_SQUARE -> {
                BoxOfficeApp.store.dispatch(Guests.Profile.CancelCostItem(costItem, withRefund = false))
            }

            else -> {}
        }
    }

    /**
     * A dismissed dialog changes nothing; no action is dispatched.
     */
    override fun onDialogCancel() {

    }

    //endregion Listeners

    //region BoxOfficeActivity
    override fun newState(state: BoxOffice) {
        // Runs for every store update while subscribed and is the only place the screen redraws
        // from state.
        val costItem = state.guestsState.guestProfileCostItem
        val hostFields = state.guestsState.guestProfileHostFields

        // Anything that touches the view should be in this. Insulation.
        val editable = hostFields != null && hostFields.any()
        findViewById<LinearLayout>(R.id.host_field_container).visible = editable

        if (hostFields != null && hostFields.any()) {
            // The fields and the edit listener are set again on every update. The label is then
            // re-synced from _editing so it matches the current mode after the redraw.
            findViewById<HostFieldGroupEntryView>(R.id.host_field_group_entry_view).setOrderHostFields(hostFields, false)
            findViewById<TextView>(R.id.details_edit_button).setOnClickListener { _saveTicketInfoChanges() }

            // Set the copy to "Save" or "Edit" to match the editing state
            findViewById<TextView>(R.id.details_edit_button).text = getString(
                if (_editing) com.ixrovio.library.R.string.save else com.ixrovio.library.R.string.common_edit
            )
        }

        // The busy indicator follows the profile's loading state, for example while
        // RefreshCostItem is in flight.
        isBusy = state.guestsState.guestProfileLoadingState.isBusy()

        // _update ignores a null item, so updates before the first load leave the details views as
        // they are.
        _update(costItem)
    }
    //endregion BoxOfficeActivity

    //region CostItemActionDialogListener
    private fun _takeDialogAction(type: CostItemActionType) {
        val dialog = CostItemActionDialogBuilder.buildDialog(this, type, this)

        dialog.show()
    }
    //endregion CostItemActionDialogListener
}
