/*
 * Keeps the list of sell rate cell models for a sell screen, fetches each rate's capacity and
 * price from the server, and keeps cell quantities in step with the booking state.
 * loadCapacityIfNeeded filters cells and hands them to _loadCapacity, whose response is applied on
 * the main thread by _updateViewModel. reloadIfNecessary calls the subclass's loadData only when
 * the cached sync date, sell filter or overselling setting differs from the current one. Changes
 * are reported through sellRateViewModelsChanged as positions in sellRateViewModels.
 */
package com.ixrovio.activities.sell

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixrovio.activities.sell.SellRateViewModel.CellStyle.RATE
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.models.FilterViewModel
import java.util.Date
import kotlin.math.max

/** Base view model for sell screens: holds the sell rate view models and loads their capacity. */
@DebugLoggingEnabled(false)
abstract class SellAndroidViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Current cells; positions in this list are the indices passed to sellRateViewModelsChanged,
     * and _updateViewModel finds them with indexOf.
     */
    var sellRateViewModels = MutableLiveData<List<SellRateViewModel>>()

    /**
     * Optional listener given the positions of changed cells: a one-element list after a capacity
     * load, or a list that may be empty from updateSellRateViewModels.
     */
    var sellRateViewModelsChanged: ((List<Int>) -> Unit)? = null

    /**
     * Implemented by each screen to rebuild sellRateViewModels; reloadIfNecessary calls it after
     * refreshing its cached values.
     */
    abstract fun loadData(state: BoxOffice)

    // Capacity loading

    private val _requestingCapacityIds = mutableSetOf<String>()

    /**
     * Requests capacity for one rate cell; a cell without a rate style, event or rate is skipped
     * without being marked in flight.
     */
    private fun _loadCapacity(model: SellRateViewModel) {

        val rateStyle = model.style as? SellRateViewModel.CellStyle.RATE ?: return
        val eventID = rateStyle.event ?: return
        val rateID = rateStyle.rate ?: return
        val capacity = rateStyle.capacity

        // Marks the capacity as in flight so loadCapacityIfNeeded won't start a second request for
        // the same combined ID, even from another cell that shares it.
        _requestingCapacityIds.add(capacity.combinedID)

        UniverseClient.instance.getUnsoldAvailability(rateID, eventID) { response ->

            _requestingCapacityIds.remove(capacity.combinedID)
            // Both marks are cleared before the success check, so after any response, including a
            // failed one, this model is not requested again until needsRefresh is set back to
            // true.
            model.needsRefresh = false

            if (!response.success())
                return@getUnsoldAvailability

            // Both keys must be present; otherwise nothing is stored and no listener is told.
            if (response.json != null && response.json!!.has("unsold_availability") && response.json!!.has("display_price")) {

                // The count is read as JSON text and then parsed, so a numeric node or non-numeric
                // text gives null, which reaches _updateViewModel as 0.
                val countAvailable = response.json?.get("unsold_availability")?.textValue()?.toIntOrNull()
                val displayPrice = response.json?.get("display_price")?.numberValue()?.toDouble()

                capacity.countAvailable = countAvailable
                capacity.displayPrice = displayPrice

                logDebug {
                    "Loaded capacity: ${capacity.combinedID}. Count available: ${capacity.countAvailable}."
                }

                return@getUnsoldAvailability runOnMainThread { this._updateViewModel(model, capacity.countAvailable ?: 0, capacity.displayPrice) }
            }
        }
    }

    /** Update the view model and notify listeners that it has changed. */

    @Synchronized
    protected fun _updateViewModel(model: SellRateViewModel, countAvailable: Int, displayPrice: Double?) {

        // Negative counts are clamped to zero, e.g. -3 becomes 0.
        model.countAvailable = max(countAvailable, 0)
        model.displayPrice = displayPrice

        val index = sellRateViewModels.value?.indexOf(model)

        // A model that is not in the current list still gets its new values but is not reported to
        // the listener.
        if (index != null && index >= 0)
            sellRateViewModelsChanged?.invoke(listOf(index))
        else
            logDebug { "Updated SellRateViewModel that didn't exist in the list." }
    }

    fun loadCapacityIfNeeded(viewModel: SellRateViewModel) {

        val rateStyle = viewModel.style as? RATE ?: return

        if (!viewModel.needsRefresh)
            return

        // Only load if we're not already loading
        if (_requestingCapacityIds.contains(rateStyle.capacity.combinedID))
            return

        // Do not load for the "_" capacity ID.
        if (rateStyle.capacity.combinedID == "_")
            return

        _loadCapacity(viewModel)
    }

    // Updating

    /** Only reload data if the sync date, the sell filter or the overselling setting has changed. */

    private var _lastSyncDate: Date? = null
    private var _filter: FilterViewModel? = null
    private var _soldOutOverride = false

    /**
     * The caches start as null, null and false, so the first call reloads only if a current value
     * differs from these; any difference refreshes all three caches before loadData runs.
     */
    fun reloadIfNecessary(state: BoxOffice) {

        val needsReloadBecauseOfDateChange = _lastSyncDate != PrefsHelper.lastSyncDate
        val needsReloadBecauseOfTicketsChange = _filter != state.filters.getFilter(FilterType.SELL)
        val needsReloadBecauseOfOversellingChange = _soldOutOverride != PrefsHelper.isOversellingEnabled

        if (needsReloadBecauseOfTicketsChange || needsReloadBecauseOfOversellingChange || needsReloadBecauseOfDateChange) {

            _lastSyncDate = PrefsHelper.lastSyncDate
            _filter = state.filters.getFilter(FilterType.SELL)
            _soldOutOverride = PrefsHelper.isOversellingEnabled
            loadData(state)
        }
    }

    /** Sync each sell rate view model's quantity with the booking state and notify which ones changed. */

    fun updateSellRateViewModels() {

        val state = BoxOfficeApp.store.state
        val bookingState = state.bookingState

        val indices = ArrayList<Int>()

        sellRateViewModels.value?.forEachIndexed { index, sellRateViewModel ->

            val rateStyle = sellRateViewModel.style as? RATE ?: return@forEachIndexed

            val rateID = rateStyle.rate?.id
            val eventID = rateStyle.event?.id
            val capacityViewModel = bookingState.capacityViewModel(rateID, eventID)

            // A cell with a quantity but no matching capacity in the booking state is reset, e.g.
            // quantity 2 with no entry becomes 0; with an entry of quantity 5, a cell at 2 is set
            // to 5.
            if (sellRateViewModel.currentQuantity > 0 && capacityViewModel == null) {

                logDebug { "Capacity view model: 0" }

                sellRateViewModel.currentQuantity = 0

                indices.add(index)

            } else if (capacityViewModel != null && sellRateViewModel.currentQuantity != capacityViewModel.quantity) {

                logDebug { "Capacity view model: ${capacityViewModel.quantity}" }

                sellRateViewModel.currentQuantity = capacityViewModel.quantity
                indices.add(index)
            }
        }

        // Called even when no index was collected, so the listener can receive an empty list.
        sellRateViewModelsChanged?.invoke(indices)
    }

    /**
     * Forgets the cached sell filter so the next reloadIfNecessary reloads, unless the current
     * sell filter is also null.
     */
    fun clearCachedFilters() {
        _filter = null
    }
}
