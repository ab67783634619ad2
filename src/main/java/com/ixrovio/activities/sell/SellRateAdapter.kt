/*
 * Feeds a list of sell-rate view models into a RecyclerView and draws each one as a SellRateCell.
 * Diffing treats equal models as the same item and uses each model's hasContentChanged flag to
 * decide whether its contents changed. onBindViewHolder resets that flag after each bind, so
 * setting it again is what marks a model for redrawing.
 */
package com.ixrovio.activities.sell

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.library.common.logDebug

class SellRateAdapter(val sellAndroidViewModel: SellAndroidViewModel) : ListAdapter<SellRateViewModel, SellRateAdapter.ViewHolder>(object : DiffUtil.ItemCallback<SellRateViewModel>() {
    override fun areItemsTheSame(oldItem: SellRateViewModel, newItem: SellRateViewModel): Boolean =
        oldItem == newItem

    /**
     * Reads the flag on the old item; when the same object is in both lists, this is the flag set
     * since its last bind.
     */
    override fun areContentsTheSame(oldItem: SellRateViewModel, newItem: SellRateViewModel): Boolean =
        !oldItem.hasContentChanged
}) {
    inner class ViewHolder(var view: SellRateCell) : RecyclerView.ViewHolder(view)

    // Headers report type 1 and every other style reports 0; onCreateViewHolder builds a
    // SellRateCell for either type.
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).style is SellRateViewModel.CellStyle.HEADER) {
            1
        } else {
            0
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(SellRateCell(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sellRateViewModel = getItem(position)
        if (sellRateViewModel.currentQuantity > 0) logDebug { "Did it" }
        // Capacity loading is requested on every bind, and the flag is cleared before binding so
        // the next diff treats this model as unchanged until something sets the flag again.
        sellAndroidViewModel.loadCapacityIfNeeded(sellRateViewModel)
        sellRateViewModel.hasContentChanged = false
        holder.view.bindViewModel(sellRateViewModel)
    }
}
