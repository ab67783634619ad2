/*
 * Builds the add-on rows for the booking. loadData queries capacities on a background thread,
 * keeps the ones that match the booking's event and currency, and posts them to
 * sellRateViewModels. clearAll walks the rows currently posted and sets each rate's quantity to
 * zero through the store.
 */
package com.ixrovio.activities.sell

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.CapacityView
import com.ixrovio.common.store.Booking
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.store.FilterType

class SellAddonsAndroidViewModel(application: Application) :
    SellAndroidViewModel(application) {

    override fun loadData(state: BoxOffice) {
        // The query runs off the main thread, which is why the result is posted below.
        runOnBackgroundThread {
            val eventId = state.bookingState.listing?.id
            val id = state.bookingState.event?.id
            val addonsForEvent = state.bookingState.currency
            val filterStateForSell = state.filters.getFilter(FilterType.SELL)
            // Only add-on capacities for the booking's listing are requested, narrowed by the sell
            // filter.
            val capacities = CapacityView.getCapacities(
                filterViewModel = filterStateForSell,
                addOnFilter = true,
                listingId = eventId
            ).mapNotNull { capacity ->
                val event = capacity.event
                val rate = capacity.rate
                val sourceCurrency = rate?.sourceCurrency
                // A capacity is kept only if its event id equals the booking event's id and its
                // rate's source currency equals the booking's currency. For example, a rate in a
                // different currency is dropped.
                if (event?.id == id &&
                    rate != null &&
                    sourceCurrency != null &&
                    sourceCurrency == addonsForEvent) {
                    SellRateViewModel(SellRateViewModel.CellStyle.RATE(capacity)).apply {
                        // Negative availability is clamped to zero, so -3 becomes 0; a null count
                        // stays null.
                        countAvailable = capacity.countAvailable?.toInt()?.coerceAtLeast(0)
                    }
                } else {
                    null
                }
            }

            (sellRateViewModels as MutableLiveData<List<SellRateViewModel>>).postValue(capacities)
        }
    }

    fun clearAll() {
        // If nothing has been posted yet, the value is null and nothing is dispatched.
        sellRateViewModels.value?.forEach { vm ->
            val style = vm.style
            when (style) {
                is SellRateViewModel.CellStyle.RATE -> {
                    val capacity = style.capacity
                    // Dispatches one SetCapacity per rate row with quantity 0; rows of other
                    // styles are skipped.
                    BoxOfficeApp.store.dispatch(
                        Booking.SetCapacity(
                            capacity = capacity,
                            quantity = 0
                        )
                    )
                }
                else -> Unit
            }
        }
    }
}
