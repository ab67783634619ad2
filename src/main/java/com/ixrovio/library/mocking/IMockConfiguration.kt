/*
 * Describes a mock setup: a database name, a JSON model string and a list of canned HTTP
 * responses. mockDatabase builds mockModelJson from entity lists, so callers can pass typed
 * objects instead of writing JSON.
 */
package com.ixrovio.library.mocking

import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Rate

interface IMockConfiguration {
    /*
    *  Mock database name
    */
    val mockDatabaseName: String

    /*
    *  Mock model json
    */
    var mockModelJson: String?

    /*
    *  Mock responses
    */
    val mockResponses: List<IMockResponse>

    /*
    *  Support function to set data easily
    */
    fun mockDatabase(
        events: List<Event> = listOf(),
        rates: List<Rate> = listOf(),
        costItems: List<CostItem> = listOf(),
    ) {
        // Only non-empty lists become keys, so passing only empty lists stores an empty JSON
        // object. Each call replaces the earlier JSON and does not merge with it.
        var data = mutableMapOf<String, Any>()

        if (costItems.isNotEmpty())
            data["cost_items"] = costItems
        if (events.isNotEmpty())
            data["events"] = events
        if (rates.isNotEmpty())
            data["rates"] = rates

        mockModelJson = JsonMapper.objectToString(data)
    }
}
