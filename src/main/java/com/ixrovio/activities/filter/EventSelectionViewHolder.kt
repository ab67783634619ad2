/*
 * Binds one event row: the checkbox shows and updates the item's selected flag, and tapping
 * anywhere on the row toggles the checkbox.
 */
package com.ixrovio.activities.filter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R

class EventSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindEvent(event: SelectableFilterItem, listener: FiltersChangedListener?) {
        itemView.findViewById<TextView>(R.id.timeTextView).text = event.date
        // The listener is attached before the checked state is set, so a recycled row updates this
        // item rather than the one it showed before; each change is also reported to the listener.
        itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
            event.selected = isChecked
            listener?.filtersChanged()
        }
        // Toggling goes through the checkbox so its listener records the change.
        itemView.setOnClickListener {
            itemView.findViewById<CheckBox>(R.id.checkBox).isChecked =
                !itemView.findViewById<CheckBox>(R.id.checkBox).isChecked
        }
        itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = event.selected
    }
}
