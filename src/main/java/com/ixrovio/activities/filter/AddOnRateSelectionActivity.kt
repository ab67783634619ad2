/*
 * Lists each add-on rate as a checkable row and saves the checked rate ids into the draft filter.
 * loadData builds the rows off the main thread and hands them to the adapter on the main thread.
 * applyFilter reads the checked ids back from that same adapter.
 */
package com.ixrovio.activities.filter

import android.os.Bundle
import com.ixrovio.common.data.boxOfficeSqlite.RateTable
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.data.models.FilterViewModel
import com.uniiverse.ticketmanager.R

class AddOnRateSelectionActivity : BaseFilterRecyclerActivity<AddOnRateSelectionViewHolder, AddOnRateSelectionViewHolder>() {

    private val _adapter = AddOnRateSelectionAdapter()

    override val adapter: FilterItemAdapter<AddOnRateSelectionViewHolder, AddOnRateSelectionViewHolder>
        get() = _adapter

    override fun loadData() {
        // Read before the thread switch, so the loop uses the draft as it stood when loading
        // began.
        val currentFilter = draftFilter
        runOnBackgroundThread {
            val data = ArrayList<SelectableFilterItem>()
            val listings = currentFilter.selectedAddOnRateIds
            // Only add-on rates are listed. With a saved list of [3], add-on 3 starts checked and
            // add-on 5 does not.
            for (addOn in RateTable.getRates(addon = true)) {

                // Without a saved selection every add-on counts as selected
                val selected = listings?.contains(addOn.id) ?: (listings == null)

                val item = SelectableFilterItem(
                    id = addOn.id,
                    title = addOn.displayName,
                    date = CurrencyHelper.toCurrencyString(addOn.sourcePrice, addOn.sourceCurrency, false),
                    selected = selected)

                data.add(item)
            }
            runOnMainThread {
                adapter.setFilterItems(data)
            }
        }
    }

    override val filterTitle: String
        get() = getString(com.ixrovio.library.R.string.by_addon)

    override fun applyFilter(filter: FilterViewModel): FilterViewModel {
        return filter.copy(selectedAddOnRateIds = adapter.getSelectedFilterIds())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, because the base classes look up the toolbar, apply button
        // and recycler in this layout.
        setContentView(R.layout.activity_listing_selection)
        super.onCreate(savedInstanceState)
    }
}
