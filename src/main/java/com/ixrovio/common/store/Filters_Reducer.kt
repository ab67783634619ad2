/*
 * Reduces filter actions into a new BoxOffice and returns the input state unchanged for any action
 * it does not handle.
 */
package com.ixrovio.common.store

import com.ixrovio.common.pruneOutdated
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.store.Filters
import org.rekotlin.Action

private fun _setFilters(office: BoxOffice, filters: Filters.SetFilters): BoxOffice {
    val filtersList = filters.filters
    PrefsHelper.setFilters(filtersList)
    // The draft is reset to the committed list, so pending draft edits are dropped, and prefs are
    // written before the state copy is built.
    return office.copy(filters = filtersList, draftFilters = filtersList)
}

fun filtersReducer(action: Action, state: BoxOffice): BoxOffice = state.run {
    val newState = when (action) {
        is Filters.SetFilters -> _setFilters(state, action)
        is Filters.SetDraftFilters -> state.copy(draftFilters = action.draftFilters)
        is Filters.ClearOutdatedItems -> state.copy(filters = state.filters.pruneOutdated())
        else -> state
    }
    newState
}
