/*
 * Drives the order confirmation screen for the ticket currently held in the booking state of the
 * app store. On construction it copies that ticket's cost items, gathers the guest emails that
 * differ from the buyer's, sorts the cost breakdowns into ticket and add-on rate groups, and
 * selects every cost item. Check-in waits 5000 ms so it can be undone: `state` goes WORKING_UNDO,
 * then WORKING, then COMPLETED, and `undoCheckIns` cancels the pending work and returns to
 * INITIAL. `selectCostItems` replaces the selection and recomputes `checkInType`.
 * `setDefaultEmail` writes the buyer's details into the host fields of unclaimed items and sends
 * each item to the server.
 */
package com.ixrovio.activities.sell

import android.app.Application
import android.os.Handler

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.isCheckedIn
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.Guests
import com.ixrovio.library.R
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.enums.RateType
import com.ixrovio.library.managers.AuthManager

class OrderConfirmationAndroidViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Derived only in updateCheckInType from the mix of selected items; LATER means nothing is
     * selected.
     */
    enum class CheckInType {
        ADDONS,
        TICKETS,
        ALL,
        LATER
    }

    enum class ConfirmationState {
        CHECK_COLLECT_DATA,
        CONFIRM_COLLECT_DATA,
        INITIAL,
        WORKING_UNDO,
        WORKING,
        COMPLETED
    }

    data class RateItem(val name: String, val id: String, val costItems: List<CostItem>)

    /**
     * Number of non-add-on cost items on the ticket; set once in _setTicket, not when the
     * selection changes.
     */
    var ticketCount = 0
    var addOnCount = 0
    var buyerEmail: String? = null
    var saleTotal: String? = null
    var checkInsFailed = false

    private var ticket: Ticket? = null

    /**
     * The linked set keeps insertion order and drops duplicate ids; selectCostItems only admits
     * ids that exist in costItems.
     */
    private val selectedCostItemIds = linkedSetOf<String>()
    private val rateItems = mutableListOf<RateItem>()
    private val addOnRateItems = mutableListOf<RateItem>()
    val costItems = mutableListOf<CostItem>()
    /**
     * Distinct, non-blank guest emails that differ from the buyer email, in first-seen order.
     */
    val hostFieldEmails = mutableListOf<String>()

    var state = MutableLiveData<ConfirmationState>()
    var checkInType = MutableLiveData<CheckInType>()

    var checkedInString = ""
    /**
     * The no-argument Handler binds to the looper of the thread that creates the view model, so
     * the delayed check-in runs on that thread.
     */
    val checkInDelayHandler = Handler()

    init {
        // When the booking state has no ticket, every count, list and selection keeps its empty
        // default.
        val ticket = (BoxOfficeApp.store.state as BoxOffice).bookingState.ticket

        ticket?.let {
            _setTicket(it)
        }
    }

    private fun _setTicket(ticket: Ticket) {
        this.ticket = ticket

        buyerEmail = ticket.buyerEmail
        saleTotal = ticket.costBreakdown?.sourcePaymentString

        this.costItems.clear()

        ticket.costItems?.forEach { costItem ->
            costItems.add(costItem)

            // A null guest email becomes "" for the comparisons. For example, with buyer a@x and
            // items a@x, b@x, b@x and null, only b@x is added.
            var costItemGuestEmail = costItem.guestEmail
            if (costItemGuestEmail == null) costItemGuestEmail = ""

            if (
                costItemGuestEmail != buyerEmail &&
                hostFieldEmails.contains(costItemGuestEmail) == false &&
                costItem.guestEmail != null &&
                costItem.guestEmail?.isNotBlank() == true
            ) {
                hostFieldEmails.add(costItemGuestEmail)
            }
        }

        ticket.costItemCostBreakdownsByRateId.forEach {
            // The rate of the first breakdown decides whether the whole group counts as add-on;
            // empty groups are skipped.
            if (it.value.isNotEmpty()) {
                val name = it.value[0].rate.displayName
                val id = it.value[0].rate.id

                if (it.value[0].rate.type == RateType.ADDON) {
                    addOnRateItems.add(RateItem(name, id, it.value.map { it.costItem }))
                } else {
                    rateItems.add(RateItem(name, id, it.value.map { it.costItem }))
                }
            }
        }

        // Default select all
        selectedCostItemIds.addAll(costItems.map { it.id })

        // For example, 3 tickets and 2 add-ons give ticketCount 3 and addOnCount 2. checkInType is
        // not set here, so it stays empty until selectCostItems runs.
        ticketCount = costItems.filter { it.isAddOn == false }.size
        addOnCount = costItems.filter { it.isAddOn == true }.size
    }

    /**
     * Returns true if we should continue with checkins
     */
    fun checkInLater() = if ((BoxOfficeApp.store.state as BoxOffice).bookingState.hasBuyerInfo) {
        true
    } else {
        // Without buyer info the screen is sent to the data-collection prompt, and the false
        // result tells the caller to stop.
        state.setValue(ConfirmationState.CHECK_COLLECT_DATA)
        false
    }

    fun checkInSelectedItems() {
        // WORKING_UNDO covers the 5 second window in which undoCheckIns can cancel the posted
        // block.
        state.setValue(ConfirmationState.WORKING_UNDO)
        checkInDelayHandler.postDelayed({
            // The selection is read when the block fires, so changes made during the delay are
            // included.
            val checkInCostItems = costItems.filter { selectedCostItemIds.contains(it.id) }
            val ticketCheckinCount = checkInCostItems.filter { it.isAddOn == false }.size
            val addonCheckinCount = checkInCostItems.filter { it.isAddOn == true }.size

            checkedInString = if (addonCheckinCount > 0) {
                localizedFormat(R.string.checked_in_count_with_addons, ticketCheckinCount, addonCheckinCount)
            } else {
                localizedFormat(R.string.checked_in_count, ticketCheckinCount)
            }

            state.setValue(ConfirmationState.WORKING)
            BoxOfficeApp.store.dispatch(Guests.BatchCheckIn(checkInCostItems))
            // COMPLETED is set right after dispatch returns.
            state.setValue(ConfirmationState.COMPLETED)
        }, 5000L)
    }

    fun confirmCollectData() {
        PrefsHelper.setCollectUserData(true)
        state.setValue(ConfirmationState.CONFIRM_COLLECT_DATA)
    }

    fun selectCostItems(selectedIds: List<String>) {
        selectedCostItemIds.clear()

        // Unknown ids are dropped and repeated ids collapse into one entry in the set.
        val validSelections = costItems.filter { selectedIds.contains(it.id) }
        selectedCostItemIds.addAll(validSelections.map { it.id })
        updateCheckInType()
    }

    fun setDefaultEmail(email: String, firstName: String = "", lastName: String = "") {
        val currentUser = AuthManager.getInstance().currentUser
        val currentUserEmail = currentUser?.email ?: ""

        // Reduce the cost items to costItems that actually need their email updated
        val priorCheckins = costItems.filter { !it.isCheckedIn() }
                .filter { it.guestEmail?.isBlank() == true || it.guestEmail == currentUserEmail }

        // Only items that are not checked in and whose guest email is blank or equals the
        // signed-in user's email are changed. An item with a null email is skipped, because
        // neither test matches null.
        priorCheckins.forEach { costItem ->
            // Update the host fields of each cost item
            costItem.hostFields?.forEach { hostField ->
                if (hostField.isFirstName()) {
                    // Blank first or last names leave the existing values, but the email field is
                    // always overwritten, even with a blank value.
                    if (firstName.isNotBlank()) {
                        hostField.value = firstName
                    }
                }

                if (hostField.isLastName()) {
                    if (lastName.isNotBlank()) {
                        hostField.value = lastName
                    }
                }

                if (hostField.isEmail()) {
                    hostField.value = email
                }
            }

            // One request is sent per item, and the local table copy is stored from the callback.
            UniverseClient.getInstance().updateCostItem(
                    costItem.id,
                    costItem.hostFields ?: emptyList()
            ) {
                CostItemTable.storeCostItem(costItem)
            }
        }
    }

    fun undoCheckIns() {
        // The null token removes every pending callback, which only has an effect if the delayed
        // check-in has not run yet.
        checkInDelayHandler.removeCallbacksAndMessages(null)
        state.setValue(ConfirmationState.INITIAL)
    }

    fun updateCheckInType() {
        val ticketIds = costItems.filter { it.isAddOn == false && selectedCostItemIds.contains(it.id) }
        val addonIds = costItems.filter { it.isAddOn == true && selectedCostItemIds.contains(it.id) }

        when {
            // The order matters: an empty selection is tested first, so for example selecting only
            // tickets gives TICKETS and selecting both kinds gives ALL.
            selectedCostItemIds.isEmpty() -> checkInType.setValue(CheckInType.LATER)
            addonIds.isEmpty() -> checkInType.setValue(CheckInType.TICKETS)
            ticketIds.isEmpty() -> checkInType.setValue(CheckInType.ADDONS)
            else -> checkInType.setValue(CheckInType.ALL)
        }
    }
}
