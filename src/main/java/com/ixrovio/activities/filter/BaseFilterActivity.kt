/*
 * Base screen for editing one filter among the draft filters held in the app store. onCreate reads
 * which filter to edit from the intent and wires the toolbar back button, the title and the apply
 * button. On apply, the subclass's applyFilter turns the current draft filter into a new one,
 * which is dispatched back to the store before the screen closes. Subclasses must set their
 * content view before calling onCreate here.
 */
package com.ixrovio.activities.filter

import android.os.Bundle
import android.view.Menu
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.data.models.FilterViewModel
import com.ixrovio.library.managers.AnalyticsManager
import app.res.ResourceIds

abstract class BaseFilterActivity : BoxOfficeActivity() {

    /**
     * Set in onCreate from the intent, so draftFilter and filter throw if they are read before
     * then.
     */
    lateinit var filterType: FilterType
    /**
     * When false, applyFiltersAndFinish does nothing. BaseFilterRecyclerActivity clears it when
     * nothing is selected.
     */
    var filterEnabled = true
    var showResetAsClear = true

    fun applyFiltersAndFinish() {
        if (!filterEnabled) return

        AnalyticsManager.getInstance().trackAmplitudeEvent("Filter - Select: Action")

        // Only the draft filters change here; the applied filters read through filter stay as they
        // are.
        val draftFilters = (BoxOfficeApp.store.state as BoxOffice).draftFilters
        val currentFilter = draftFilters.getFilter(filterType)
        val newFilter = applyFilter(currentFilter)
        val newDraftFilters = draftFilters.setFilter(filterType, newFilter)
        BoxOfficeApp.store.dispatch(Filters.SetDraftFilters(newDraftFilters))

        onBackPressed()
    }

    abstract fun applyFilter(filter: FilterViewModel): FilterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val filterId = intent.getStringExtra("target_filter")
        // A missing extra is passed on as an empty id.
        filterType = FilterType.create(filterId ?: "")


        val toolbar = findViewById<Toolbar>(ResourceIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        findViewById<TextView>(ResourceIds.toolbarBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(ResourceIds.toolbarTitle).text = filterTitle

        findViewById<LinearLayout>(ResourceIds.applyButton).setOnClickListener {
            applyFiltersAndFinish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        return true
    }

    /**
     * Both read the store on every access, so they reflect the latest dispatched state.
     */
    val draftFilter: FilterViewModel
        get() = (BoxOfficeApp.store.state as BoxOffice).draftFilters.getFilter(filterType)

    val filter: FilterViewModel
        get() = (BoxOfficeApp.store.state as BoxOffice).filters.getFilter(filterType)

    abstract val filterTitle: String

    override fun requiresNetwork(): Boolean {
        return false
    }
}
