/*
 * Extensions that prune stale filter selections against the current CapacityView and cache the ids
 * of matching events and rates in the filter's own fields. They also answer membership checks from
 * that cache. The getFilteredX functions rebuild the whole cache on every call unless the filter
 * is empty. The isValidFilteredX checks read the cache without refreshing it, so they reflect the
 * most recent cache() call. Before any cache exists they accept every id.
 */
package com.ixrovio.common

import com.ixrovio.common.data.boxOfficeSqlite.CapacityView
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.common.data.boxOfficeSqlite.RateTable
import com.ixrovio.library.common.Constants
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Rate
import com.ixrovio.library.data.models.FilterViewModel

/**
 * The guests and sell filters are pruned independently and a new Filters copy is returned.
 */
fun Filters.pruneOutdated() =
    copy(
        guestsFilter = guestsFilter.pruneOutdated(),
        sellFilter = sellFilter.pruneOutdated())

/**
 * Resets all the parameters that are out of date against the the current CapacityView.
 * ie. selected event ids that are not in the current view, etc.
 * Also clear any timeslots that are in the past (whether set to this date already or still yet to
 *  load)
 */
fun FilterViewModel.pruneOutdated(): FilterViewModel {
    val timeslotMinDate = this.timeslotMinDate
    val timeslotMaxDate = this.timeslotMaxDate
    // Timeslot bounds earlier than the start of today become null; a bound later today is kept.
    var newTimeslotMinDate = (timeslotMinDate?.takeIf { it >= Constants.BEGINNING_OF_TODAY }
            ?: (null))
    var newTimeslotMaxDate = (timeslotMaxDate?.takeIf { it >= Constants.BEGINNING_OF_TODAY }
            ?: (null))
    var newSelectedRateIds = this.selectedRateIds
    var newSelectedEventIds = this.selectedEventIds
    var newSelectedListingIds = this.selectedListingIds

    // Only non-empty selections are intersected with the current view; null or empty lists pass
    // through unchanged.
    if (newSelectedRateIds?.isNotEmpty() == true) {
        newSelectedRateIds = CapacityView.currentRateFilterIntersecting(newSelectedRateIds)
        logDebug { "Pruned rate IDs: \n\t${this.selectedRateIds} ->\n\t$newSelectedRateIds" }
    }

    if (newSelectedEventIds?.isNotEmpty() == true) {
        newSelectedEventIds = CapacityView.currentEventFilterIntersecting(newSelectedEventIds)
        logDebug { "Pruned event IDs: \n\t${this.selectedEventIds} ->\n\t$newSelectedEventIds" }
    }

    if (newSelectedListingIds?.isNotEmpty() == true) {
        // Listing ids are pruned only when no event ids remain after event pruning, so the event
        // step must run first; if events stay selected, listing ids are kept as they are.
        if (newSelectedEventIds.isNullOrEmpty()) {
            newSelectedListingIds = CapacityView.currentListingFilterIntersecting(newSelectedListingIds)
            logDebug { "Pruned listing IDs: \n\t${this.selectedListingIds} ->\n\t$newSelectedListingIds" }
        }
    }

    // The receiver is left unmodified; all pruned values go into the returned copy.
    return this.copy(
            timeslotMinDate = newTimeslotMinDate,
            timeslotMaxDate = newTimeslotMaxDate,
            selectedRateIds = newSelectedRateIds,
            selectedEventIds = newSelectedEventIds,
            selectedListingIds = newSelectedListingIds)
}

/**
 * Stores the ids of the events and rates matching this filter.
 */
fun FilterViewModel.cache() {
    // This mutates the receiver, running four table queries. The third getRates argument (null,
    // false, true) distinguishes all rates, ticket-type rates and add-on rates.
    this.apply {
        _filteredEventIds = EventTable.getEvents(this).map(Event::id)
        _filteredRateIds = RateTable.getRates(this, null, null).map(Rate::id)
        _filteredTicketTypeRateIds = RateTable.getRates(this, null, false).map(Rate::id)
        _filteredAddOnRateIds = RateTable.getRates(this, null, true).map(Rate::id)
    }
}

/**
 * @return the source currencies of the listings matching this filter
 */
fun FilterViewModel.getCurrencies(): List<String> {
    // Listings with a null sourceCurrency are skipped; duplicate currencies are not removed.
    return ListingTable.getListings(this).mapNotNull { listing -> listing.sourceCurrency }
}

fun FilterViewModel.getFilteredTicketTypeRateIds(): List<String>? {
    // An empty filter returns null, meaning no restriction; otherwise all four queries run again
    // even though only one list is returned.
    if (isEmpty) return null
    cache()
    return _filteredTicketTypeRateIds
}

fun FilterViewModel.getFilteredAddOnRateIds(): List<String>? {
    if (isEmpty) return null
    cache()
    return _filteredAddOnRateIds
}

fun FilterViewModel.getFilteredEventIds(): List<String>? {
    if (isEmpty) return null
    cache()
    return _filteredEventIds
}

fun FilterViewModel.getFilteredRateIds(): List<String>? {
    if (isEmpty) return null
    cache()
    return _filteredRateIds
}

/**
 * De-facto filter method on events
 */
fun FilterViewModel.isValidFilteredEventId(eventId: String): Boolean {
    val filteredEventIds = _filteredEventIds
    // True for an empty filter or when no cache has been built yet; otherwise this is a linear
    // membership test on the last cached list.
    return isEmpty || filteredEventIds == null || eventId in filteredEventIds
}

fun FilterViewModel.isValidFilteredRateId(rateId: String): Boolean {
    val filteredRateIds = _filteredRateIds
    // Same rule as for events, checked against the unrestricted rate list from the last cache()
    // call.
    return isEmpty || filteredRateIds == null || rateId in filteredRateIds
}
