/*
 * Loads box-office mock data in two stages. It first passes the configuration to the shared
 * MockManager, then parses the configuration's mock JSON into entity lists. Each event, rate and
 * cost item found is stored in its matching table. The one instance is reached through the
 * companion Singleton.
 */
package com.ixrovio.managers

import com.fasterxml.jackson.databind.JsonNode
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.common.data.boxOfficeSqlite.RateTable
import com.ixrovio.library.clients.UniverseParser
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Rate
import com.ixrovio.library.managers.MockManager
import com.ixrovio.library.mocking.IMockConfiguration

@DebugLoggingEnabled(enabled = false)
class BoxOfficeMockManager
private constructor() {

    private val _parser: UniverseParser = UniverseParser()

    companion object : Singleton<BoxOfficeMockManager>({ BoxOfficeMockManager() })

    fun configureMocks(configuration: IMockConfiguration) {
        MockManager.instance.configureMocks(configuration)

        // A null tree ends the method after the shared mocks are configured, so no table is
        // written.
        val node: JsonNode = JsonMapper.readTree(configuration.mockModelJson) ?: return
        // The cast is to a map keyed by list name; a non-map result throws ClassCastException.
        val entities = _parser.parseJson(node) as Map<String, Any>

        //events
        entities["events"]?.let {
            val eventList = it as List<Any>

            // Entries that are not Event objects are skipped silently instead of failing the load.
            val events = eventList
                    .filterIsInstance<Event>()

            events.forEach {
                EventTable.storeEvent(it)
            }
        }

        //rates
        entities["rates"]?.let {
            val rateList = it as List<Any>

            val rates = rateList
                    .filterIsInstance<Rate>()

            rates.forEach {
                RateTable.storeRate(it)
            }
        }

        //cost items
        entities["cost_items"]?.let {
            val costItemList = it as List<Any>

            val costItems = costItemList
                    .filterIsInstance<CostItem>()

            costItems.forEach {
                CostItemTable.storeCostItem(it)
            }
        }
    }
}
