/*
 * A filter screen for choosing listings: it loads listings off the main thread, marks each one
 * selected from the draft filter, and on apply copies the adapter's selected ids into the filter's
 * selectedListingIds.
 */
package com.ixrovio.activities.filter

import android.os.Bundle

import com.uniiverse.ticketmanager.R
import com.ixrovio.common.getDateString
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.library.R as LibraryR
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.data.models.FilterViewModel

class ListingSelectionActivity : BaseFilterRecyclerActivity<ListingSelectionViewHolder, ListingSelectionViewHolder>() {
  private val _adapter : ListingSelectionAdapter = ListingSelectionAdapter()

  override val adapter: FilterItemAdapter<ListingSelectionViewHolder, ListingSelectionViewHolder> get() = _adapter

  override val filterTitle: String
    get() = getString(LibraryR.string.by_events_title)

  override fun onCreate(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_listing_selection)

    super.onCreate(savedInstanceState)
  }

  override fun applyFilter(filter: FilterViewModel) : FilterViewModel {
    return filter.copy(selectedListingIds = adapter.getSelectedFilterIds())
  }


  override fun loadData() {
    // A null previous selection means every listing starts checked; otherwise only listed ids are.
    // For example, with prev ["a"] and listings a and b, only a is checked; with null, both are;
    // with an empty list, none are.
    val prevSelectedListingIds: List<String>? = draftFilter.selectedListingIds
    val prevEmpty = prevSelectedListingIds == null
    runOnBackgroundThread {
      // The listing query runs on a background thread, and the adapter is updated only on the main
      // thread, where RecyclerView changes must happen.
      val data = ListingTable.getListings(draftFilter.invalidListingStates).map { SelectableFilterItem(it.id, it.title ?: "", it.getDateString(filterType), prevEmpty || prevSelectedListingIds?.contains(it.id) == true) }
      runOnMainThread {
        adapter.setFilterItems(data)
      }
    }
  }
}
