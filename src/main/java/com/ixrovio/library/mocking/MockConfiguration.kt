/*
 * Mutable data class implementing IMockConfiguration, with defaults "mock.db", no model JSON and
 * an empty response list. mockResponse appends, so responses keep insertion order and duplicates
 * are kept.
 */
package com.ixrovio.library.mocking

import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Rate

data class MockConfiguration(
    override var mockDatabaseName: String = "mock.db",
    override var mockModelJson: String? = null,
    override var mockResponses: MutableList<MockResponse> = mutableListOf(),
) : IMockConfiguration {
    fun mockResponse(response: MockResponse) {
        mockResponses.add(response)
    }
    override fun mockDatabase(
        events: List<Event>,
        rates: List<Rate>,
        costItems: List<CostItem>,
    ) {
        // This only forwards to the interface default, which sets mockModelJson.
        super.mockDatabase(events, rates, costItems)
    }
}
