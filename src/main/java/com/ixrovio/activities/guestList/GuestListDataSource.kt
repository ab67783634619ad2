/*
 * Pages cost items out of CostItemTable by position for the Android paging library, filtered by
 * the config's query, type, event IDs and rate IDs. loadInitial counts the matching rows and
 * stores the total, and loadRange later uses it to skip queries past the end.
 */
package com.ixrovio.activities.guestList

import androidx.paging.PositionalDataSource

import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.entities.CostItem

@DebugLoggingEnabled(enabled = false)
internal class GuestListDataSource(private val config: GuestListConfig) :
    PositionalDataSource<CostItem>() {

    /**
     * Set only by loadInitial; loadRange reads it, so it stays 0 until the initial load has run.
     */
    private var totalCount: Int = 0

    private fun computeCount(): Int {
        val count = CostItemTable.countCostItems(
            query = config.query,
            type = config.type,
            eventIds = config.eventIds,
            rateIds = config.rateIds
        )
        logDebug {
            "COUNT." +
                    "\n\tType: ${config.type}" +
                    "\n\tEvent ID: ${config.eventIds}" +
                    "\n\tRate ID: ${config.rateIds}" +
                    "\n\tCount: $count"
        }
        return count
    }

    /**
     * Maps a paging window onto the table's limit and offset: position 20 with size 10 asks for
     * rows 20 through 29.
     */
    private fun loadRangeInternal(position: Int, size: Int): List<CostItem> =
        CostItemTable.getCostItems(
            query = config.query,
            type = config.type,
            eventIds = config.eventIds,
            rateIds = config.rateIds,
            limit = size,
            offset = position
        )

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<CostItem>
    ) {
        // Counting first lets the library helpers keep the start position and load size inside the
        // number of matches.
        totalCount = computeCount()
        val position = computeInitialLoadPosition(params, totalCount)
        val loadSize = computeInitialLoadSize(params, position, totalCount)
        val result = loadRangeInternal(position, loadSize)
        // Passing the total lets the paged list know its full size, not just the loaded slice.
        callback.onResult(result, position, totalCount)
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<CostItem>
    ) {
        // Start positions at or past the stored count return an empty list without querying the
        // table.
        val result = if (params.startPosition >= totalCount) {
            listOf()
        } else {
            loadRangeInternal(params.startPosition, params.loadSize)
        }
        logDebug {
            "LOAD." +
                    "\n\tType: ${config.type}" +
                    "\n\tEvent ID: ${config.eventIds}" +
                    "\n\tRate ID: ${config.rateIds}" +
                    "\n\tFrom: ${params.startPosition}, ${params.loadSize}" +
                    ".\n\tResults: ${result.size}"
        }
        callback.onResult(result)
    }
}
