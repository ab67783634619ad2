/*
 * Binds a listing header row by showing the item title and hiding the detail text.
 */
package com.ixrovio.activities.filter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R

class EventSelectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindListing(listing: SelectableFilterItem) {
        itemView.findViewById<TextView>(R.id.textView).text = listing.title
        itemView.findViewById<TextView>(R.id.detailTextView).visibility = View.GONE
    }
}
