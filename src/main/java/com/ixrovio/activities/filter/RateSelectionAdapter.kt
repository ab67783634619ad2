/*
 * Supplies the two row kinds of the rate filter list: header rows inflated from
 * listing_header_view and rate rows inflated from rate_selection_view. Binding is passed to the
 * matching view holder, and rate rows also get the adapter's filtersChangedListener so checkbox
 * changes reach it.
 */
package com.ixrovio.activities.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R

class RateSelectionAdapter : FilterItemAdapter<RateSelectionHeaderViewHolder, RateSelectionViewHolder>() {

    override fun createFilterItem(parent: ViewGroup?): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the list itself.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.rate_selection_view, parent, false)
        return RateSelectionViewHolder(view)
    }

    override fun bindFilterItem(holder: RateSelectionViewHolder, selectableFilterItem: SelectableFilterItem) {
        holder.bindEvent(selectableFilterItem, filtersChangedListener)
    }

    override fun createHeaderItem(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.listing_header_view, parent, false)
        return RateSelectionHeaderViewHolder(view)
    }

    override fun bindHeaderItem(holder: RateSelectionHeaderViewHolder, selectableFilterItem: SelectableFilterItem) {
        holder.bindListing(selectableFilterItem)
    }
}
