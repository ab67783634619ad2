/*
 * Uses one layout and one view holder type for both header and filter rows, so both kinds look and
 * bind the same way. Each row delegates to bindListing and passes the adapter's current
 * filtersChangedListener.
 */
package com.ixrovio.activities.filter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.uniiverse.ticketmanager.R

open class ListingSelectionAdapter : FilterItemAdapter<ListingSelectionViewHolder, ListingSelectionViewHolder>() {
  override fun createHeaderItem(parent: ViewGroup?): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent?.context).inflate(R.layout.listing_selection_view, parent, false)
    return ListingSelectionViewHolder(view)
  }

  override fun bindFilterItem(holder: ListingSelectionViewHolder, item: SelectableFilterItem) {
    holder.bindListing(item, filtersChangedListener)
  }

  override fun bindHeaderItem(holder: ListingSelectionViewHolder, item: SelectableFilterItem) {
    holder.bindListing(item, filtersChangedListener)
  }

  /**
   * Filter rows reuse the header row's layout and holder.
   */
  override fun createFilterItem(parent: ViewGroup?): RecyclerView.ViewHolder {
    return createHeaderItem(parent)
  }
}
