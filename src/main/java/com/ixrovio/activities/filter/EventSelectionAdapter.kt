/*
 * Supplies FilterItemAdapter with the two row kinds on the event selection screen: listing headers
 * from listing_header_view and checkable event rows from event_selection_view. Event rows are
 * bound with the adapter's filtersChangedListener so that each checkbox change is reported, while
 * headers only show a title.
 */
package com.ixrovio.activities.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R

class EventSelectionAdapter :
    FilterItemAdapter<EventSelectionHeaderViewHolder, EventSelectionViewHolder>() {
    override fun createFilterItem(parent: ViewGroup?): RecyclerView.ViewHolder {
        // Inflated against the parent but not attached, because RecyclerView attaches row views
        // itself.
        val eventView = LayoutInflater
            .from(parent?.context)
            .inflate(
                R.layout.event_selection_view, parent,
                false
            )
        return EventSelectionViewHolder(eventView)
    }

    override fun createHeaderItem(parent: ViewGroup?): RecyclerView.ViewHolder {
        val eventView = LayoutInflater
            .from(parent?.context)
            .inflate(
                R.layout.listing_header_view, parent,
                false
            )
        return EventSelectionHeaderViewHolder(eventView)
    }

    override fun bindFilterItem(
        holder: EventSelectionViewHolder,
        selectableFilterItem: SelectableFilterItem
    ) {
        holder.bindEvent(selectableFilterItem, filtersChangedListener)
    }

    override fun bindHeaderItem(
        holder: EventSelectionHeaderViewHolder,
        selectableFilterItem: SelectableFilterItem
    ) {
        holder.bindListing(selectableFilterItem)
    }
}
