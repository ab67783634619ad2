/*
 * A list row that inflates a layout with two text fields and a checkbox, shows a cost item's rate
 * name and guest name, and reports checkbox changes to a listener together with the item's id.
 * Call bindCostItem before any change is reported; after binding, setIsChecked also reaches the
 * listener whenever it flips the checkbox's state.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.uniiverse.ticketmanager.R
import com.ixrovio.library.data.entities.CostItem

class SelectableCostItemRow @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    private var _costItemId: String? = null
    private lateinit var _selectedListener: CostItemIsCheckedChangeListener

    init {
        LayoutInflater.from(context).inflate(R.layout.view_selectable_ticket, this, true)
    }

    fun bindCostItem(costItem: CostItem, listener: CostItemIsCheckedChangeListener) {
        findViewById<TextView>(R.id.ticket_name).text = costItem.rate?.name
        findViewById<TextView>(R.id.guest_name).text = costItem.getGuestName()
        _costItemId = costItem.id
        _selectedListener = listener
        // Each bind replaces the checkbox's previous handler, and the handler reads the current
        // _costItemId when it fires, so a rebound row reports only under its newest id.
        findViewById<CheckBox>(R.id.rate_checkbox).setOnCheckedChangeListener { _, isChecked ->
            _costItemId?.let {
                listener.isCheckedChanged(it, isChecked)
            }
        }
    }

    fun setIsChecked(isChecked: Boolean) {
        findViewById<CheckBox>(R.id.rate_checkbox).isChecked = isChecked
    }
}
