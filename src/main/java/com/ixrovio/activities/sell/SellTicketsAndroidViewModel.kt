/*
 * Builds the SellRateViewModel rows for the sell screen and publishes them through
 * sellRateViewModels. loadData queries capacities for the SELL filter on a background thread and
 * drops those lacking a rate, event or listing, or with inactive or online-only rates. It also
 * puts a header row before the first kept rate of each event, and a warning row first when
 * overselling is enabled. sellPreferencesChanged adds or removes that leading warning row to
 * follow the overselling preference without reloading.
 */
package com.ixrovio.activities.sell

import android.app.Application

import com.ixrovio.common.data.boxOfficeSqlite.CapacityView
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.compactShortDateString
import com.ixrovio.library.common.compactTimeRangeString
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.entities.getTimeZoneOrDefault
import com.ixrovio.library.data.enums.RateClient
import com.ixrovio.library.data.enums.RateState
import com.ixrovio.library.managers.ModelManager

import java.util.Date

class SellTicketsAndroidViewModel(application: Application) : SellAndroidViewModel(application) {

    fun sellPreferencesChanged() {
        // A null or empty list is passed back unchanged.
        val oldRates = this.sellRateViewModels.value?.toMutableList()
        if (oldRates != null && oldRates.isNotEmpty()) {
            // Only index 0 is checked because loadData only ever places the warning row there.
            val willRemoveWarningView = (oldRates[0].style == SellRateViewModel.CellStyle.WARNING) && !PrefsHelper.isOversellingEnabled
            val willInsertWarningView = (oldRates[0].style != SellRateViewModel.CellStyle.WARNING) && PrefsHelper.isOversellingEnabled
            when {
                willRemoveWarningView -> {
                    oldRates.removeAt(0)
                }
                willInsertWarningView -> {
                    oldRates.add(0, SellRateViewModel(SellRateViewModel.CellStyle.WARNING))
                }
            }
        }

        // Reassigned even when neither branch ran.
        this.sellRateViewModels.value = oldRates
    }

    override fun loadData(state: BoxOffice) {
        runOnBackgroundThread {
            val startTime = System.currentTimeMillis()

            val capacities = CapacityView.getCapacities(state.filters.getFilter(FilterType.SELL), false)

            // Keyed by event id so each event gets exactly one header, added just before its first
            // kept rate.
            val addedEventHeaders = mutableMapOf<String, Boolean>()
            val viewModels = mutableListOf<SellRateViewModel>()

            if (PrefsHelper.isOversellingEnabled) {
                viewModels.add(0, SellRateViewModel(SellRateViewModel.CellStyle.WARNING))
            }

            for (capacity in capacities) {
                val rate = capacity.rate ?: continue
                val event = capacity.event ?: continue

                if (event.listing == null) continue

                if (rate.state == RateState.INACTIVE) continue
                if (rate.client == RateClient.ONLINE_ONLY) continue

                if (!addedEventHeaders.containsKey(event.id)) {
                    addedEventHeaders[event.id] = true
                    // The earlier continue on a null listing guarantees this is non-null.
                    var listing = event.listing!!
                    // A listing without a title is swapped for the ModelManager copy, or an empty
                    // Listing, so the header can fall back to the placeholder title.
                    if (listing.title.isNullOrBlank()) {
                        listing = ModelManager.instance.getOrCreate(listing.id, Listing::class.java) ?: Listing()
                    }
                    val timeZone = listing.getTimeZoneOrDefault()
                    // A missing start or end falls back to the current time, so the date and time
                    // strings still build.
                    val eventStart = event.start ?: Date()
                    val eventEnd = event.end ?: Date()

                    val title = listing.title ?: "MISSING LISTING TITLE"
                    val dateString = eventStart.compactShortDateString(timeZone)
                    val timeString = eventStart.compactTimeRangeString(eventEnd, timeZone)

                    val cell = SellRateViewModel.CellStyle.HEADER(title, dateString, timeString)
                    viewModels.add(SellRateViewModel(cell))
                }

                val cell = SellRateViewModel.CellStyle.RATE(capacity)
                val viewModel = SellRateViewModel(cell)
                // The row keeps its own copy of the capacity's available count from load time.
                viewModel.countAvailable = capacity.countAvailable
                viewModels.add(viewModel)
            }

            val endTime = System.currentTimeMillis()
            val duration = endTime - startTime
            logDebug { "Load Tickets. Duration: $duration. Rows: ${viewModels.count()}" }

            // Posted rather than assigned because this runs on a background thread.
            this.sellRateViewModels.postValue(viewModels)
        }
    }
}
