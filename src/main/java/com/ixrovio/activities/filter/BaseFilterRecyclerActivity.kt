/*
 * Extends the filter screen with a list of checkable items kept in a FilterItemAdapter. After the
 * base setup, it attaches the adapter, subscribes to selection changes and calls loadData. Each
 * change recounts the selection and updates the apply button, the summary text and the reset menu
 * item. It does this through the shared flags filterEnabled and showResetAsClear, which
 * onPrepareOptionsMenu and applyFiltersAndFinish read.
 */
package com.ixrovio.activities.filter

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R
import app.res.ResourceIds
import java.util.Locale

abstract class BaseFilterRecyclerActivity<H : RecyclerView.ViewHolder, T : RecyclerView.ViewHolder> : BaseFilterActivity() {

    abstract val adapter: FilterItemAdapter<H, T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _setupRecycler()
        loadData()

        // Replaces the apply listener set by the base class. When apply will go ahead, the
        // adapter's change listener is cleared first, so rows bound afterwards get none.
        findViewById<LinearLayout>(ResourceIds.applyButton).setOnClickListener {
            if (filterEnabled) adapter.filtersChangedListener = null
            applyFiltersAndFinish()
        }
    }

    private fun _setupRecycler() {

        findViewById<RecyclerView>(ResourceIds.filterRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ResourceIds.filterRecycler).adapter = adapter

        adapter.filtersChangedListener = object : FiltersChangedListener {
            override fun filtersChanged() {
                val selectedCount = adapter.getSelectedFilterIds().size
                // Cases are checked in order. With 4 items: 0 checked disables apply, 4 checked
                // shows all selected, and 2 checked shows the count 2. An empty list hits the 0
                // case first.
                when (selectedCount) {
                    0 -> {
                        showResetAsClear = false
                        // invalidateOptionsMenu leads to onPrepareOptionsMenu, which retitles the
                        // reset item from showResetAsClear.
                        invalidateOptionsMenu()

                        // While apply is disabled, applyFiltersAndFinish returns without touching
                        // the store.
                        filterEnabled = false
                        findViewById<LinearLayout>(ResourceIds.applyButton).setBackgroundColor(ResourcesCompat.getColor(resources, com.ixrovio.library.R.color.common_gray_6, null))
                        findViewById<TextView>(ResourceIds.selectionSummary).text = getString(com.ixrovio.library.R.string.none_selected)
                    }
                    adapter.filterItems.size -> {
                        showResetAsClear = true
                        invalidateOptionsMenu()

                        filterEnabled = true
                        findViewById<LinearLayout>(ResourceIds.applyButton).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.blue_dark, null))
                        findViewById<TextView>(ResourceIds.selectionSummary).text = getString(R.string.all_selected)
                    }
                    else -> {
                        showResetAsClear = true
                        invalidateOptionsMenu()

                        filterEnabled = true
                        findViewById<LinearLayout>(ResourceIds.applyButton).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.blue_dark, null))
                        findViewById<TextView>(ResourceIds.selectionSummary).text = getString(com.ixrovio.library.R.string.some_selected, selectedCount)
                    }
                }
            }
        }

        val dividerItemDecoration = DividerItemDecoration(this, LinearLayout.VERTICAL)
        findViewById<RecyclerView>(ResourceIds.filterRecycler).addItemDecoration(dividerItemDecoration)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.reset_filters) {
            // The reset item clears everything when something is selected and selects everything
            // when nothing is. Returning false lets normal menu handling continue.
            if (showResetAsClear) adapter.deselectAll() else adapter.selectAll()
            false
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // Relies on menu_filter, inflated in BaseFilterActivity, containing the reset_filters
        // item.
        if (showResetAsClear) {
            menu.findItem(R.id.reset_filters).title = getString(com.ixrovio.library.R.string.common_clear).uppercase(Locale.getDefault())
        }
        else {
            menu.findItem(R.id.reset_filters).title = getString(com.ixrovio.library.R.string.select_all).uppercase(Locale.getDefault())
        }
        return true
    }

    /**
     * Called once from onCreate, after the adapter and its change listener are attached.
     */
    abstract fun loadData()

    override fun requiresNetwork(): Boolean {
        return false
    }
}
