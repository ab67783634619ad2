/*
 * Fills one listing summary row with a title, counts of the events and rates that match the draft
 * filter for the holder's filter type, and a guest list warning. The counts come from EventTable
 * and RateTable queries run inside bindListing, on whichever thread binds the row. The warning is
 * hidden for listings that SyncController treats as upcoming; otherwise it shows one of two
 * messages, depending on whether the listing has an upcoming event.
 */
package com.ixrovio.activities.filter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.common.data.boxOfficeSqlite.RateTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.R
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.services.SyncController

import app.res.ResourceIds

class ListingSummaryViewHolder(itemView: View, val filterType: FilterType) : RecyclerView.ViewHolder(itemView) {
  fun bindListing(listing: Listing) {
    itemView.findViewById<TextView>(ResourceIds.listingSummaryTitle).text = listing.title
    // Reads draftFilters rather than the committed filters, so the counts follow selections that
    // have not yet been applied.
    val filter = (BoxOfficeApp.store.state as BoxOffice).draftFilters.getFilter(filterType)

    val eventCount = EventTable.getEvents(filter, listing.id).size
    // Only the size of each query result is used, not its contents.
    val rateCount = RateTable.getRates(filter, listing.id, null).size
    // Only a count of exactly 1 uses the singular string; 0 and 2 or more use the plural, so 0
    // shows as other_time_slots with 0.
    if (eventCount == 1) {
      itemView.findViewById<TextView>(ResourceIds.listingSummaryTimeSlots).text = itemView.context.getString(R.string.other_time_slot_singular, eventCount)
    } else {
      itemView.findViewById<TextView>(ResourceIds.listingSummaryTimeSlots).text = itemView.context.getString(R.string.other_time_slots, eventCount)
    }

    if (rateCount == 1) {
      itemView.findViewById<TextView>(ResourceIds.listingSummaryTicketTypes).text = itemView.context.getString(R.string.ticket_type, rateCount)
    } else {
      itemView.findViewById<TextView>(ResourceIds.listingSummaryTicketTypes).text = itemView.context.getString(R.string.ticket_types, rateCount)
    }

    // Visibility is set on both branches because rows are recycled, and a row that showed the
    // warning earlier could otherwise keep it.
    if (SyncController.isUpcomingListing(listing.id)) {
      itemView.findViewById<TextView>(ResourceIds.listingSummaryGuestListWarning).visibility = View.GONE
    } else {
      itemView.findViewById<TextView>(ResourceIds.listingSummaryGuestListWarning).visibility = View.VISIBLE

      // Picks between the two warning texts, depending on whether the listing still has an
      // upcoming event.
      if (SyncController.hasUpcomingEvent(listing)) {
        itemView.findViewById<TextView>(ResourceIds.listingSummaryGuestListWarning).text = itemView.context.getString(R.string.guest_list_not_available_one_more)
      } else {
        itemView.findViewById<TextView>(ResourceIds.listingSummaryGuestListWarning).text = itemView.context.getString(R.string.guest_list_not_available)
      }
    }
  }
}
