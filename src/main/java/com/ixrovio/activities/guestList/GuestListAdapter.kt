/*
 * Pages cost items into guest list rows, each one a GuestListCostItemCell wrapped in a holder.
 * Every bind hands the holder the item together with the shared selection listener.
 * GuestListDiffCallback decides which items changed between paged lists.
 */
package com.ixrovio.activities.guestList

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.ixrovio.library.data.entities.CostItem

class GuestListAdapter(private val _itemSelectedListener: GuestListSelectionChangeListener) :
    PagedListAdapter<CostItem, GuestListCostItemViewHolder>(
        GuestListDiffCallback()
    ) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GuestListCostItemViewHolder {
        return GuestListCostItemViewHolder(GuestListCostItemCell(parent.context))
    }

    override fun onBindViewHolder(holder: GuestListCostItemViewHolder, position: Int) {
        val costItem = getItem(position)
        // getItem returns null for placeholder positions, and such rows are left with whatever
        // they last showed.
        if (costItem != null) {
            holder.bindCostItem(costItem, _itemSelectedListener)
        }
    }

    /**
     * Payloads are ignored, so a partial update does the same full bind as the two-argument
     * version.
     */
    override fun onBindViewHolder(holder: GuestListCostItemViewHolder, position: Int, payloads: MutableList<Any>) {
        val costItem = getItem(position)
        if (costItem != null) {
            holder.bindCostItem(costItem, _itemSelectedListener)
        }
    }
}
