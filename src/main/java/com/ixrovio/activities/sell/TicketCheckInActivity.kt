/*
 * Shows a ticket's cost items as two checkable lists, tickets and add-ons, and returns the ids the
 * user leaves selected to the calling activity. onCreate first wires the select-all checkboxes and
 * buttons, then builds one SelectableCostItemRow per cost item from TicketCheckInViewModel, then
 * observes the view model's LiveData. Row checks and select-all toggles change the view model's
 * selection set. The view model answers with a check-in type and a label, which this activity
 * turns into checkbox states, button visibility and button text. Either button ends the activity
 * with that selection as its result.
 */
package com.ixrovio.activities.sell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModelProvider

import app.res.ResourceIds

import com.google.android.material.button.MaterialButton
import com.ixrovio.activities.BoxOfficeActivity

class TicketCheckInActivity : BoxOfficeActivity() {
    /**
     * Obtained in onCreate from ViewModelProvider, so it survives configuration changes. Every
     * other method reads it, so none of them may run before onCreate assigns it.
     */
    lateinit private var _viewModel: TicketCheckInViewModel

    /**
     * Rebuilds both lists from the view model's current ticketCostItems and addonCostItems. It is
     * called only once, from onCreate, so nothing in this class redraws the rows if those lists
     * change later.
     */
    private fun _bindData() {
        findViewById<LinearLayout>(ResourceIds.ticketList).removeAllViews()

        // With exactly one ticket, the select-all box is hidden and only the single row remains.
        // With no tickets, the list keeps whatever visibility the layout gives it.
        if (_viewModel.ticketCostItems.count() == 1) {
            findViewById<AppCompatCheckBox>(ResourceIds.selectAllTicketsCheckBox).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.ticketList).visibility = View.VISIBLE
        } else if (_viewModel.ticketCostItems.count() > 0) {
            findViewById<LinearLayout>(ResourceIds.ticketList).visibility = View.VISIBLE
        }

        _viewModel.ticketCostItems.forEach { costItem ->
            val costItemRow = SelectableCostItemRow(this)
            findViewById<LinearLayout>(ResourceIds.ticketList).addView(costItemRow)
            // Each row reports its own toggles by cost item id, and the view model adds that id to
            // the selection or removes it.
            costItemRow.bindCostItem(costItem, object : CostItemIsCheckedChangeListener {
                override fun isCheckedChanged(costItemId: String, selected: Boolean) {
                    _viewModel.selectCostItem(costItemId, selected)
                }
            })
        }


        // The separator shows only when both lists have items. For example, 2 tickets and 1 add-on
        // show it, while 0 tickets and 1 add-on hide it.
        if (_viewModel.addonCostItems.count() > 0) {
            findViewById<LinearLayout>(ResourceIds.listSeparator).visibility = if (_viewModel.ticketCostItems.count() > 0) View.VISIBLE else View.GONE
        } else {
            findViewById<LinearLayout>(ResourceIds.listSeparator).visibility = View.GONE
        }

        findViewById<LinearLayout>(ResourceIds.addonSection).visibility = if (_viewModel.addonCostItems.isEmpty()) View.GONE else View.VISIBLE
        // addon list
        findViewById<LinearLayout>(ResourceIds.addonList).removeAllViews()
        // Unlike the ticket list, the add-on select-all box is explicitly made visible when there
        // are two or more add-ons.
        if (_viewModel.addonCostItems.count() == 1) {
            findViewById<AppCompatCheckBox>(ResourceIds.selectAllAddonsCheckBox).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.addonList).visibility = View.VISIBLE
        } else if (_viewModel.addonCostItems.count() > 0) {
            findViewById<AppCompatCheckBox>(ResourceIds.selectAllAddonsCheckBox).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.addonList).visibility = View.VISIBLE
        }
        _viewModel.addonCostItems.forEach { costItem ->
            val costItemRow = SelectableCostItemRow(this)
            findViewById<LinearLayout>(ResourceIds.addonList).addView(costItemRow)
            costItemRow.bindCostItem(costItem, object : CostItemIsCheckedChangeListener {
                override fun isCheckedChanged(costItemId: String, selected: Boolean) {
                    _viewModel.selectCostItem(costItemId, selected)
                }
            })
        }
    }

    /**
     * Both buttons end here. An empty selection finishes with RESULT_CANCELED and no data;
     * otherwise RESULT_OK carries the ids under EXTRA_SELECTED_COST_ITEMS.
     */
    private fun _returnSelectedCostItems() {
        val selectedCostItems = _viewModel.getSelectedCostItems()
        if (selectedCostItems.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val resultIntent = Intent()
            resultIntent.putStringArrayListExtra(EXTRA_SELECTED_COST_ITEMS, selectedCostItems)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        this.finish()
    }

    private fun _setupListeners() {
        // A select-all box first changes the view model's selection for its whole group, then
        // ticks or unticks every row in that list so the rows match.
        findViewById<AppCompatCheckBox>(ResourceIds.selectAllTicketsCheckBox).setOnCheckedChangeListener { _, isChecked ->
            _viewModel.setTicketsSelected(isChecked)
            _updateListSelection(findViewById<LinearLayout>(ResourceIds.ticketList), isChecked)
        }

        findViewById<AppCompatCheckBox>(ResourceIds.selectAllAddonsCheckBox).setOnCheckedChangeListener { _, isChecked ->
            _viewModel.setAddonsSelected(isChecked)
            _updateListSelection(findViewById<LinearLayout>(ResourceIds.addonList), isChecked)
        }

        // The later button and the check-in button run the same code. Which ids come back depends
        // only on the current selection, not on which button was pressed.
        findViewById<MaterialButton>(ResourceIds.checkInLaterButton).setOnClickListener {
            _returnSelectedCostItems()
        }
        findViewById<MaterialButton>(ResourceIds.checkInButton).setOnClickListener {
            _returnSelectedCostItems()
        }
    }

    /**
     * Walks indexes 0 through childCount - 1, which is an empty range when the layout has no
     * children. The cast assumes _bindData put only SelectableCostItemRow views into the layout.
     */
    private fun _updateListSelection(layout: ViewGroup, isChecked: Boolean) {
        for (index: Int in 0..layout.childCount - 1) {
            val costItemRow = layout.getChildAt(index) as SelectableCostItemRow
            costItemRow.setIsChecked(isChecked)
        }
    }

    /**
     * Maps the view model's check-in type onto the screen. Setting a select-all box's isChecked
     * here fires the listener from _setupListeners when the state actually changes, which also
     * clears that group in the view model and unticks its rows. _setupListeners runs earlier in
     * onCreate, so those listeners are in place by then.
     */
    fun observe() {
        _viewModel.checkInType.observe(this, {
            when (it) {
                OrderConfirmationAndroidViewModel.CheckInType.ALL -> {
                    findViewById<MaterialButton>(ResourceIds.checkInButton).visibility = View.VISIBLE
                    findViewById<MaterialButton>(ResourceIds.checkInLaterButton).visibility = View.GONE
                }
                OrderConfirmationAndroidViewModel.CheckInType.TICKETS -> {
                    findViewById<AppCompatCheckBox>(ResourceIds.selectAllAddonsCheckBox).isChecked = false
                    findViewById<MaterialButton>(ResourceIds.checkInButton).visibility = View.VISIBLE
                    findViewById<MaterialButton>(ResourceIds.checkInLaterButton).visibility = View.GONE
                }
                OrderConfirmationAndroidViewModel.CheckInType.ADDONS -> {
                    findViewById<AppCompatCheckBox>(ResourceIds.selectAllTicketsCheckBox).isChecked = false
                    findViewById<MaterialButton>(ResourceIds.checkInButton).visibility = View.VISIBLE
                    findViewById<MaterialButton>(ResourceIds.checkInLaterButton).visibility = View.GONE
                }
                // With nothing selected, or no type received, both select-all boxes are cleared
                // and only the later button is shown.
                OrderConfirmationAndroidViewModel.CheckInType.LATER, null -> {
                    findViewById<AppCompatCheckBox>(ResourceIds.selectAllTicketsCheckBox).isChecked = false
                    findViewById<AppCompatCheckBox>(ResourceIds.selectAllAddonsCheckBox).isChecked = false
                    findViewById<MaterialButton>(ResourceIds.checkInButton).visibility = View.GONE
                    findViewById<MaterialButton>(ResourceIds.checkInLaterButton).visibility = View.VISIBLE
                }
            }
        })
        // The check-in button's text follows the label the view model computes for the current
        // selection.
        _viewModel.checkInAction.observe(this, {
            findViewById<MaterialButton>(ResourceIds.checkInButton).text = it
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.uniiverse.ticketmanager.R.layout.activity_ticket_checkin)

        _viewModel = ViewModelProvider(this).get(TicketCheckInViewModel::class.java)

        // Listeners must exist before observe can change checkbox states, and rows must exist
        // before any select-all toggle walks them.
        _setupListeners()
        _bindData()
        observe()
    }

    companion object {
        const val EXTRA_SELECTED_COST_ITEMS = "selected_cost_items"

        /**
         * Builds the launch intent with the activity transition animation turned off. Callers read
         * the result through EXTRA_SELECTED_COST_ITEMS.
         */
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, TicketCheckInActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }
    }
}
