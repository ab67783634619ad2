/*
 * Shows a list of listings, with each row bound by ListingSummaryViewHolder, which also gets the
 * adapter's filter type so the row can read the matching draft filter. setListings replaces the
 * whole list and redraws every row.
 */
package com.ixrovio.activities.filter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.entities.Listing

class ListingSummaryAdapter(val filterType: FilterType) : RecyclerView.Adapter<ListingSummaryViewHolder>() {
  var listings: ArrayList<Listing> = arrayListOf()

  override fun getItemCount(): Int = listings.size

  override fun onBindViewHolder(holder: ListingSummaryViewHolder, position: Int) {
    holder.bindListing(listings[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListingSummaryViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.listing_summary_view, parent, false)
    return ListingSummaryViewHolder(view, filterType)
  }

  /**
   * The given items are copied into the adapter's own list, so later changes to the caller's list
   * do not show until setListings is called again.
   */
  fun setListings(listings: List<Listing>) {
    this.listings.clear()
    this.listings.addAll(listings)
    notifyDataSetChanged()
  }
}
