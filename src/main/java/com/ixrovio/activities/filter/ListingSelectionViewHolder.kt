/*
 * Binds one selectable filter item into a row with a title, a date and a checkbox, keeps the
 * item's selected flag in step with the checkbox, and tells the listener of each change.
 */
package com.ixrovio.activities.filter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.res.ResourceIds

class ListingSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  fun bindListing(listing: SelectableFilterItem, listener: FiltersChangedListener?) {
    itemView.findViewById<TextView>(ResourceIds.listingSelectionTitle).text = listing.title
    itemView.findViewById<TextView>(ResourceIds.listingSelectionDate).text = listing.date
    // This listener is set before isChecked is assigned below, so binding a recycled row whose
    // checkbox state differs fires it, writes the same value back and calls filtersChanged.
    itemView.findViewById<CheckBox>(ResourceIds.listingSelectionCheckbox).setOnCheckedChangeListener { _, isChecked ->
      listing.selected = isChecked
      listener?.filtersChanged()
    }
    // A tap anywhere on the row toggles the checkbox, which then goes through the checked-change
    // listener above.
    itemView.setOnClickListener {
      val checkBox = itemView.findViewById<CheckBox>(ResourceIds.listingSelectionCheckbox)
      checkBox.isChecked = !checkBox.isChecked
    }

    itemView.findViewById<CheckBox>(ResourceIds.listingSelectionCheckbox).isChecked = listing.selected
  }
}
