/*
 * Binds one rate row and keeps its checkbox in step with the item's selected flag, notifying the
 * filters listener on each change.
 */
package com.ixrovio.activities.filter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds

class RateSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindEvent(rate: SelectableFilterItem, filtersChangedListener: FiltersChangedListener?) {
        itemView.findViewById<TextView>(ResourceIds.rateTitle).text = rate.title
        itemView.findViewById<TextView>(ResourceIds.rateDate).text = rate.date
        // This listener replaces any listener left from an earlier binding of the recycled row, so
        // it only writes to the current item.
        itemView.findViewById<CheckBox>(ResourceIds.rateCheckbox).setOnCheckedChangeListener { _, isChecked ->
            rate.selected = isChecked
            filtersChangedListener?.filtersChanged()
        }
        // Tapping anywhere on the row toggles the checkbox, which then runs the listener above.
        itemView.setOnClickListener {
            itemView.findViewById<CheckBox>(ResourceIds.rateCheckbox).isChecked = !itemView.findViewById<CheckBox>(ResourceIds.rateCheckbox).isChecked
        }
        // The listener is already attached here, so restoring a changed check state fires it; it
        // writes the same value back into the item and calls filtersChanged.
        itemView.findViewById<CheckBox>(ResourceIds.rateCheckbox).isChecked = rate.selected
    }
}
