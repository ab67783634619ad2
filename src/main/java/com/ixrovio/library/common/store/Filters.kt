/*
 * Immutable store state holding one FilterViewModel per filter kind, along with the action classes
 * the store dispatches for filters. setFilter returns a modified copy, so earlier state instances
 * are never changed in place.
 */
package com.ixrovio.library.common.store

import com.ixrovio.library.data.models.FilterViewModel
import org.rekotlin.Action
import org.rekotlin.StateType

data class Filters (
    val dashboardFilter: FilterViewModel = FilterViewModel(FilterType.DASHBOARD),
    val guestsFilter: FilterViewModel = FilterViewModel(FilterType.GUESTS),
    val sellFilter: FilterViewModel = FilterViewModel(FilterType.SELL)
): StateType {
    /**
     * TEAM has no slot of its own, so it falls to the else branch and reads guestsFilter.
     */
    fun getFilter(type: FilterType) = when (type) {
            FilterType.DASHBOARD -> dashboardFilter
            FilterType.GUESTS -> guestsFilter
            FilterType.SELL -> sellFilter
            else -> guestsFilter
        }

     /**
      * Returns a new Filters rather than Unit. A TEAM filter overwrites guestsFilter, so setting
      * TEAM and then GUESTS leaves only the second value.
      */
     fun setFilter(type: FilterType, filter: FilterViewModel) = when (type) {
            FilterType.DASHBOARD -> copy(dashboardFilter = filter)
            FilterType.GUESTS -> copy(guestsFilter = filter)
            FilterType.SELL -> copy(sellFilter = filter)
            else -> copy(guestsFilter = filter)
        }

    class SetFilters(val filters: Filters) : Action
    class SetDraftFilters(val draftFilters: Filters) : Action
    class ApplyDraftFilters : Action
    class ConfigureJoinTeam : Action
    class ClearOutdatedItems : Action
}
