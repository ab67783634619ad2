/*
 * Wraps a GuestListCostItemCell as a RecyclerView holder and forwards each cost item and selection
 * listener to the cell's bindTicket.
 */
package com.ixrovio.activities.guestList

import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.library.data.entities.CostItem

class GuestListCostItemViewHolder(private val costItemCell: GuestListCostItemCell) :
    RecyclerView.ViewHolder(costItemCell) {

    fun bindCostItem(costItem: CostItem, itemSelectedListener: GuestListSelectionChangeListener) {
        costItemCell.bindTicket(costItem, itemSelectedListener)
    }
}
