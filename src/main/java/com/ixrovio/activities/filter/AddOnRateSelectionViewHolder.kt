/*
 * Binds one selectable item to a row and keeps the item's selected flag in step with the row's
 * checkbox.
 */
package com.ixrovio.activities.filter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds

class AddOnRateSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindListing(rate: SelectableFilterItem, listener: FiltersChangedListener?) {

        itemView.findViewById<TextView>(ResourceIds.selectionTitle).text = rate.title
        itemView.findViewById<TextView>(ResourceIds.selectionDate).text = rate.date

        // This is set before isChecked below and replaces any earlier binding's listener, so a
        // recycled row never writes into the item it showed before.
        itemView.findViewById<CheckBox>(ResourceIds.selectionCheckbox).setOnCheckedChangeListener { _, checked ->
            rate.selected = checked
            listener?.filtersChanged()
        }

        // Tapping anywhere on the row flips the checkbox, which routes through the listener above.
        itemView.setOnClickListener {
            val checkBox = itemView.findViewById<CheckBox>(ResourceIds.selectionCheckbox)
            checkBox.isChecked = !checkBox.isChecked
        }

        itemView.findViewById<CheckBox>(ResourceIds.selectionCheckbox).isChecked = rate.selected
    }
}
