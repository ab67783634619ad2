/*
 * Row view for one cost item in the guest list. It shows the guest name, the event date and time,
 * the rate name, and a check-in checkbox. bindTicket stores the item and the listener and fills
 * the views, keeping the checkbox listener detached while it sets the checked state. Tapping the
 * row reports the item as selected. Ticking an unchecked box reports a check-in straight away.
 * Unticking first asks for confirmation, and every outcome of that dialog resets the checkbox from
 * the bound item.
 */
package com.ixrovio.activities.guestList

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovio.common.isCheckedIn
import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.getTimeZoneOrDefault

class GuestListCostItemCell(context: Context?) : RelativeLayout(context) {

    /**
     * Both fields stay null until bindTicket runs; until then, checkbox changes do nothing.
     */
    private var _itemSelectedListener: GuestListSelectionChangeListener? = null

    private var _costItem: CostItem? = null

    init {
        if (context != null)
            _setupView(context)
    }

    /**
     * Passing true installs a listener that toggles check-in for the currently bound item. Passing
     * false removes it so the checkbox can be set from code without reporting a change.
     */
    private fun _setListeningToOnCheckedChange(listen: Boolean) {
        if (listen) {
            findViewById<CheckBox>(com.uniiverse.ticketmanager.R.id.check_in_checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
                val costItem = _costItem
                if (costItem != null) {
                    val itemSelectedListener = _itemSelectedListener
                    if (itemSelectedListener != null) {
                        _toggleCheckIn(costItem, itemSelectedListener)
                    }
                }
            }
        } else
            findViewById<CheckBox>(com.uniiverse.ticketmanager.R.id.check_in_checkbox).setOnCheckedChangeListener(null)
    }

    private fun _toggleCheckIn(
        costItem: CostItem,
        listener: GuestListSelectionChangeListener
    ) {
        // For a guest not yet checked in, costItemSelected(item, true) is sent at once. For a
        // guest already checked in, costItemSelected(item, false) is sent only after the user
        // answers yes.
        if (!costItem.isCheckedIn())
            listener.costItemSelected(costItem, true)
        else {
            MaterialDialog.Builder(context)
                .title(R.string.checkin_uncheck_title)
                .content(R.string.checkin_uncheck_content)
                .negativeColorRes(com.uniiverse.ticketmanager.R.color.dialog_button)
                .positiveColorRes(com.uniiverse.ticketmanager.R.color.dialog_button)
                .negativeText(R.string.common_no)
                .positiveText(R.string.common_yes)
                .cancelListener { _updateCheckBox() }
                .onPositive { dialog, which ->
                    listener.costItemSelected(costItem, false)
                    // _updateCheckBox reads _costItem, which is whichever item is bound when the
                    // dialog closes, not necessarily the item captured here.
                    _updateCheckBox()
                }
                .onNegative { dialog, which ->
                    _updateCheckBox()
                }
                .show()
        }
    }

    fun bindTicket(
        costItem: CostItem,
        itemSelectedListener: GuestListSelectionChangeListener
    ) {
        _itemSelectedListener = itemSelectedListener
        _costItem = costItem

        findViewById<TextView>(com.uniiverse.ticketmanager.R.id.guest_name_text).text = costItem.getCommaSeparatedGuestName()

        // Detaching first stops a recycled cell's setChecked from firing _toggleCheckIn for the
        // newly bound item.
        _setListeningToOnCheckedChange(false)
        findViewById<CheckBox>(com.uniiverse.ticketmanager.R.id.check_in_checkbox).setChecked(costItem.isCheckedIn())

        val event = costItem.event
        // The extension takes a nullable receiver, so this call also runs when the event or its
        // listing is null.
        val timeZone = event?.listing.getTimeZoneOrDefault()
        findViewById<TextView>(com.uniiverse.ticketmanager.R.id.event_date_text).text = DateHelper.toShortMonthDayString(event?.start, timeZone)
        findViewById<TextView>(com.uniiverse.ticketmanager.R.id.event_time_text).text = DateHelper.toTimeString(event?.start, timeZone, true)
        findViewById<TextView>(com.uniiverse.ticketmanager.R.id.rate_name_text).text = costItem.rate?.name

        _setListeningToOnCheckedChange(true)

        // The click listener is replaced on every bind and reports the item bound at that time.
        setOnClickListener { v -> _itemSelectedListener?.costItemSelected(costItem) }
    }

    private fun _updateCheckBox() {
        val costItem = _costItem ?: return
        // Detach the listener so restoring the state does not trigger another toggle
        _setListeningToOnCheckedChange(false)
        // Restoring the state also re-enables the checkbox.
        findViewById<CheckBox>(com.uniiverse.ticketmanager.R.id.check_in_checkbox).isEnabled = true
        findViewById<CheckBox>(com.uniiverse.ticketmanager.R.id.check_in_checkbox).isChecked = costItem.isCheckedIn()
        _setListeningToOnCheckedChange(true)
    }

    private fun _setupView(context: Context) {
        // Inflates with attachToRoot set, so the layout's views become children of this cell and
        // findViewById on the cell can reach them.
        LayoutInflater.from(context).inflate(com.uniiverse.ticketmanager.R.layout.cell_guest_list_cost_item, this, true)
    }
}
