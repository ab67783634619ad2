/*
 * Drives a RecyclerView over one flat list of filter items, where some entries are headers and the
 * rest are selectable filters, while subclasses supply how each kind is created and bound.
 * getItemViewType maps each item's isHeader flag to a view type, and onCreateViewHolder and
 * onBindViewHolder dispatch on that type to the abstract hooks. selectAll and deselectAll change
 * only non-header items and then redraw every row. setFilterItems replaces the list and then calls
 * filtersChangedListener, so a listener set beforehand hears of every reload.
 */
package com.ixrovio.activities.filter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

abstract class FilterItemAdapter<H : RecyclerView.ViewHolder, T : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  val VIEW_TYPE_HEADER = 1
  val VIEW_TYPE_EVENT = 2

  /**
   * Headers and filters share this one list, and each RecyclerView position is an index into it.
   */
  var filterItems: ArrayList<SelectableFilterItem> = arrayListOf()

  var filtersChangedListener: FiltersChangedListener? = null

  abstract fun bindFilterItem(holder: T, item: SelectableFilterItem)

  abstract fun bindHeaderItem(holder: H, item: SelectableFilterItem)

  abstract fun createFilterItem(parent: ViewGroup?): RecyclerView.ViewHolder

  abstract fun createHeaderItem(parent: ViewGroup?): RecyclerView.ViewHolder

  /**
   * Like selectAll, this redraws the rows but does not call filtersChangedListener.
   */
  @JvmName("deselectAll")
  fun deselectAll() {
    filterItems.forEach {
      if (!it.isHeader) {
        it.selected = false
      }
    }
    notifyDataSetChanged()
  }

  override fun getItemCount() = filterItems.size

  override fun getItemViewType(position: Int): Int {
    return if (filterItems[position].isHeader) {
      VIEW_TYPE_HEADER
    } else {
      VIEW_TYPE_EVENT
    }
  }

  /**
   * Headers are skipped even if their selected flag is set; the order of the ids follows the list
   * order.
   */
  @JvmName("getSelectedFilterIds")
  fun getSelectedFilterIds(): List<String> {
    return filterItems.filter { !it.isHeader && it.selected }.map { it.id }
  }

  /**
   * The casts rely on onCreateViewHolder having built an H for header positions and a T for the
   * rest; a subclass that creates another holder type breaks this pairing.
   */
  @Suppress("UNCHECKED_CAST")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (getItemViewType(position)) {
      VIEW_TYPE_HEADER -> {
        bindHeaderItem(holder as H, filterItems[position])
      }
      VIEW_TYPE_EVENT -> {
        bindFilterItem(holder as T, filterItems[position])
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      VIEW_TYPE_HEADER -> {
        createHeaderItem(parent)
      }
      VIEW_TYPE_EVENT -> {
        createFilterItem(parent)
      }
      else -> {
        createFilterItem(parent)
      }
    }
  }

  @JvmName("selectAll")
  fun selectAll() {
    filterItems.forEach {
      if (!it.isHeader) {
        it.selected = true
      }
    }
    notifyDataSetChanged()
  }

  /**
   * A null list leaves the adapter empty, and the listener is still notified after the redraw,
   * even for null or empty input.
   */
  fun setFilterItems(items: List<SelectableFilterItem>?) {
    filterItems.clear()
    if (items != null) {
      filterItems.addAll(items)
    }
    notifyDataSetChanged()
    filtersChangedListener?.filtersChanged()
  }
}
