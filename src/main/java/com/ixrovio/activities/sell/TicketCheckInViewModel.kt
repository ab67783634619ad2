/*
 * Holds the cost-item selection behind the check-in screen and keeps it in step with the app
 * store. It subscribes to the store when created and unsubscribes in onCleared. Each new state
 * that carries a ticket goes to _setTicket, which selects all of that ticket's cost items and
 * splits them into ticket and add-on lists. The select methods change a set of selected ids, and
 * each change recomputes checkInType and the checkInAction label that the activity observes.
 * getSelectedCostItems hands out a copy of that set.
 */
package com.ixrovio.activities.sell

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.library.R
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.CostItemCostBreakdown
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.enums.RateType

import org.rekotlin.StoreSubscriber

class TicketCheckInViewModel(application: Application): AndroidViewModel(application), StoreSubscriber<BoxOffice> {
    var checkInType = MutableLiveData<OrderConfirmationAndroidViewModel.CheckInType>()
    var checkInAction = MutableLiveData<String>()
    /**
     * Filled by _setTicket and read by the activity to build its rows. The select-all methods use
     * these lists to know which ids belong to each group.
     */
    val ticketCostItems = mutableListOf<CostItem>()
    val addonCostItems = mutableListOf<CostItem>()

    private var _costItems = listOf<CostItem>()
    private var _ticket: Ticket? = null
    /**
     * Ids of the selected cost items. As a set, adding an id twice keeps one entry and removing an
     * absent id does nothing. Its insertion order fixes the order that getSelectedCostItems
     * returns.
     */
    private val _selectedCostItems = mutableSetOf<String>()

    fun selectCostItem(costItemId: String, isSelected: Boolean) {
        if (isSelected)
            _selectedCostItems.add(costItemId)
        else
            _selectedCostItems.remove(costItemId)
        _updateCheckInType()
    }
    fun setAddonsSelected(isSelected: Boolean) {
        val addonIds = addonCostItems.map { costItem -> costItem.id }
        if (isSelected)
            _selectedCostItems.addAll(addonIds)
        else
            _selectedCostItems.removeAll(addonIds)
        _updateCheckInType()
    }

    fun setTicketsSelected(isSelected: Boolean) {
        val ticketIds = ticketCostItems.map { costItem -> costItem.id }
        if (isSelected)
            _selectedCostItems.addAll(ticketIds)
        else
            _selectedCostItems.removeAll(ticketIds)
        _updateCheckInType()
    }

    private fun _setTicket(ticket: Ticket) {
        // A ticket equal to the current one is skipped, so repeated store states do not reset the
        // user's selection to all.
        if (ticket == _ticket)
            return
        _ticket = ticket
        _costItems = ticket.costItems ?: listOf()
        // Every cost item starts selected, and the label is set to check-in-all to match.
        // checkInType itself stays unset until the first selection change.
        _selectedCostItems.addAll(_costItems.map { costItem -> costItem.id })
        checkInAction.setValue(getApplication<BoxOfficeApp>().applicationContext.getString(R.string.check_in_all))

        ticketCostItems.clear()
        addonCostItems.clear()
        // Each group of breakdowns sharing a rate id is classified by its first entry's rate type.
        // If that type is ADDON, the whole group goes to addonCostItems; otherwise it goes to
        // ticketCostItems. Empty groups are skipped.
        ticket.costItemCostBreakdownsByRateId.entries.forEach { entry ->
            val costItemCostBreakdowns = entry.value
            if (costItemCostBreakdowns.isNotEmpty())
            {
                if (costItemCostBreakdowns[0].rate.type != RateType.ADDON) {
                    costItemCostBreakdowns.forEach {
                        ticketCostItems.add(it.costItem)
                    }
                } else {
                    costItemCostBreakdowns.forEach {
                        addonCostItems.add(it.costItem)
                    }
                }
            }
        }
    }

    /**
     * Splits the selection by each cost item's isAddOn flag, not by the rate groups built in
     * _setTicket. Example with tickets T1 and T2 and add-on A: {T1, A} gives ALL and the
     * check_in_selected label with 2; {T1, T2} gives TICKETS and check_in_tickets; all three give
     * ALL and check_in_all.
     */
    private fun _updateCheckInType() {
        val selectedTicketCostItems = _costItems.filter{ !it.isAddOn && _selectedCostItems.contains(it.id) }
        val selectedAddonCostItems = _costItems.filter{ it.isAddOn && _selectedCostItems.contains(it.id) }

        if (_selectedCostItems.isEmpty()) {
            checkInType.setValue(OrderConfirmationAndroidViewModel.CheckInType.LATER)
        } else if (selectedAddonCostItems.isEmpty()) {
            checkInType.setValue(OrderConfirmationAndroidViewModel.CheckInType.TICKETS)
        } else if (selectedTicketCostItems.isEmpty()) {
            checkInType.setValue(OrderConfirmationAndroidViewModel.CheckInType.ADDONS)
        } else {
            checkInType.setValue(OrderConfirmationAndroidViewModel.CheckInType.ALL)
        }

        val applicationContext = getApplication<BoxOfficeApp>().applicationContext
        // Branch order decides the label. With one ticket, no add-ons and that ticket selected,
        // the count matches the ticket count first, so check_in_tickets wins over check_in_all.
        val actionName = when {
            _selectedCostItems.count() == 0 -> applicationContext.getString(R.string.kiosk_confirm_check_in_later)
            _selectedCostItems.count() == selectedTicketCostItems.count() -> applicationContext.getString(R.string.check_in_tickets)
            _selectedCostItems.count() == selectedAddonCostItems.count() -> applicationContext.getString(R.string.check_in_addons)
            _selectedCostItems.count() == _costItems.count() -> applicationContext.getString(R.string.check_in_all)
            else -> applicationContext.getString(R.string.check_in_selected, _selectedCostItems.count())
        }
        checkInAction.setValue(actionName)
    }

    init {
        BoxOfficeApp.store.setSubscribed(this, true)
    }

    override fun onCleared() {
        super.onCleared()
        BoxOfficeApp.store.setSubscribed(this, false)
    }

    /**
     * States without a ticket leave the current items and selection untouched.
     */
    override fun newState(state: BoxOffice) {
        val bookingState = state.bookingState
        bookingState.ticket?.let {
            _setTicket(it)
        }
    }

    /**
     * Returns a new ArrayList, so the caller can put it into an intent without sharing the
     * internal set.
     */
    fun getSelectedCostItems(): ArrayList<String> {
        return ArrayList<String>(_selectedCostItems)
    }
}
