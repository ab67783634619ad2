/*
 * Adapts a flat list of history cells where header cells and detail cells alternate.
 * getItemViewType maps each cell's isHeader flag to a row type. onCreateViewHolder builds a
 * HeaderView or a HistoryEntryCell for that type, and onBindViewHolder binds based on which view
 * the holder contains. setHistoryCells swaps the whole list in at once.
 */
package com.ixrovio.activities.guestList

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.library.views.HeaderView

class GuestHistoryAdapter : RecyclerView.Adapter<GuestHistoryAdapter.ViewHolder>() {

    private var _historyCells: List<HistoryCellsData> = listOf()

    companion object {
        const val ROW_TYPE_DATA = 0
        const val ROW_TYPE_HEADER = 1
    }

    fun getHistoryCells(): List<HistoryCellsData> {
        return _historyCells
    }

    fun setHistoryCells(historyCells: List<HistoryCellsData>) {
        _historyCells = historyCells
        // There is no diffing, so every row is rebound after each update.
        notifyDataSetChanged()
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var view: View = v
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding checks the view's class, not the row type. This only works because
        // onCreateViewHolder creates the matching view for each type. A header with a null date
        // shows an empty title.
        if (holder.view is HistoryEntryCell) {
            (holder.view as HistoryEntryCell).setHistoryCellsData(_historyCells[position])
        } else if (holder.view is HeaderView) {
            (holder.view as HeaderView).bindTitle(_historyCells[position].date ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            when (viewType) {
                // Any type other than ROW_TYPE_HEADER, including ROW_TYPE_DATA, gets a
                // HistoryEntryCell.
                ROW_TYPE_HEADER -> HeaderView(parent.context) as View
                else -> HistoryEntryCell(parent.context) as View
            }

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return _historyCells.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (_historyCells[position].isHeader) ROW_TYPE_HEADER else ROW_TYPE_DATA
    }
}
