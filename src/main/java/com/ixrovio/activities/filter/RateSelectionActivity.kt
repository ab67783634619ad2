/*
 * Filter screen that lists ticket rates grouped under their listings and writes the checked rate
 * ids into the filter. loadData builds one flat list on a background thread, with a header item
 * for each listing followed by its rates, and hands it to the adapter on the main thread.
 * applyFilter later copies the adapter's selection into selectedRateIds.
 */
package com.ixrovio.activities.filter

import android.os.Bundle
import com.uniiverse.ticketmanager.R
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.common.data.boxOfficeSqlite.RateTable
import com.ixrovio.common.getDateString
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.data.models.FilterViewModel

class RateSelectionActivity : BaseFilterRecyclerActivity<RateSelectionHeaderViewHolder, RateSelectionViewHolder>() {
    private val _adapter = RateSelectionAdapter()

    override val filterTitle: String
        get() = getString(com.ixrovio.library.R.string.by_ticket_type_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_listing_selection)
        super.onCreate(savedInstanceState)
    }

    override fun applyFilter(filter: FilterViewModel): FilterViewModel {
        return filter.copy(selectedRateIds = adapter.getSelectedFilterIds())
    }

    override val adapter: FilterItemAdapter<RateSelectionHeaderViewHolder, RateSelectionViewHolder>
        get() = _adapter

    override fun loadData(): Unit {
        val selectedRateIds = draftFilter.selectedRateIds
        // A null id set means no rate filter is active, so every rate starts checked; with a set
        // such as {"r1"}, only rate r1 starts checked.
        val noneSelected = selectedRateIds == null

        runOnBackgroundThread {
            val adapterItems = arrayListOf<SelectableFilterItem>()
            ListingTable.getListings(draftFilter).forEach { listing ->
                val rates = RateTable.getRates(draftFilter, listing.id, false)
                // Listings with no matching rates get no header, so each header shown is followed
                // by at least one rate.
                if (rates.isNotEmpty()) {
                    adapterItems.add(
                            SelectableFilterItem(listing.id, listing.title ?: "", listing.getDateString(filterType), false, true))
                    // Rate items put their price string in the date slot, which the rate row shows
                    // under the name.
                    rates.forEach { rate ->
                        adapterItems.add(
                                SelectableFilterItem(rate.id, rate.name ?: "", rate.getPriceString(false),
                                        noneSelected || selectedRateIds?.contains(rate.id) == true))
                    }
                }
            }

            // The list is built off the main thread, but the adapter only receives it on the main
            // thread.
            runOnMainThread {
                adapter.setFilterItems(adapterItems)
            }
        }
    }
}
