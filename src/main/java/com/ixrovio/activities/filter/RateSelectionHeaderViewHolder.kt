/*
 * Binds a header item by showing its title and its date string, which for headers holds the
 * listing's formatted date.
 */
package com.ixrovio.activities.filter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds

class RateSelectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindListing(listing: SelectableFilterItem) {
        itemView.findViewById<TextView>(ResourceIds.listingTitle).text = listing.title
        itemView.findViewById<TextView>(ResourceIds.listingDate).text = listing.date
    }
}
