/*
 * Adapter that renders header and filter rows alike. Both use the rate selection layout and the
 * same view holder, and both bind through bindListing with the listener that the base adapter
 * holds.
 */
package com.ixrovio.activities.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R

class AddOnRateSelectionAdapter : FilterItemAdapter<AddOnRateSelectionViewHolder, AddOnRateSelectionViewHolder>() {

    var listener: FiltersChangedListener? = null

    override fun createHeaderItem(parent: ViewGroup?): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val view = inflater.inflate(R.layout.rate_selection_view, parent, false)
        return AddOnRateSelectionViewHolder(view)
    }

    override fun createFilterItem(parent: ViewGroup?): RecyclerView.ViewHolder {
        // Filter rows reuse the header construction, so both row kinds inflate identical views.
        return createHeaderItem(parent)
    }

    override fun bindFilterItem(holder: AddOnRateSelectionViewHolder, selectableFilterItem: SelectableFilterItem) {
        // The adapter's current filtersChangedListener is passed on each bind, so a row bound
        // after the activity clears it gets no listener.
        holder.bindListing(selectableFilterItem, filtersChangedListener)
    }

    override fun bindHeaderItem(holder: AddOnRateSelectionViewHolder, selectableFilterItem: SelectableFilterItem) {
        holder.bindListing(selectableFilterItem, filtersChangedListener)
    }
}
