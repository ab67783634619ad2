/*
 * Downloads the box-office sync document and loads its contents into the local SQLite tables.
 * performSync is the entry point: unless sync is switched off, it builds the sync URL and queues a
 * file download. On success it also starts a separate capacity-exclusion fetch, then parses the
 * saved file on a background thread inside one database transaction. Outcomes go to
 * SyncController: markSyncFailed on download or parse failure, and computeStats plus
 * markSyncCompleted after a successful parse. The request queue and the enabled flag live in the
 * companion object, so all instances share them.
 */
package com.ixrovio.services

import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.core.TreeNode
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.MappingJsonFactory
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.CapacityExclusions
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.EventSQLiteManager
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.common.data.boxOfficeSqlite.RateTable
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.clients.UniverseFileRequest
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logException
import com.ixrovio.library.common.newVolleyRequestQueue
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.common.toISODateTimeUTCString
import com.ixrovio.library.common.http.FileResponse
import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.common.http.OkHttp4Stack
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.entities.Rate
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.NetworkManager
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Date

@DebugLoggingEnabled(enabled = false)
class SyncProcessor {

    /**
     * Called only from the download's error callback; it flags the sync as failed, and no table is
     * touched.
     */
    private fun _errorResponse() {
        logDebug(this) { "Sync JSON download failed." }
        SyncController.Companion.markSyncFailed()
    }

    /**
     * Perform sync from the specific URL
     */
    private fun _beginJSONRequest(lastSyncedAt: Date?) {
        // A null lastSyncedAt means a full sync. Otherwise only changes since that time are
        // requested.
        val isFull = lastSyncedAt == null
        val syncStarted = Date()
        logDebug(this) {"Sync starting JSON request (full: $isFull). Since: $lastSyncedAt"}

        var url = UniverseClient.instance.buildUrl(PATH_SYNC_JSON)
        if (lastSyncedAt != null) {
            // The ISO timestamp is URL-encoded because characters such as ':' are not safe to
            // place raw in a query value.
            url += "?since=" + URLEncoder.encode(
                lastSyncedAt.toISODateTimeUTCString(),
                StandardCharsets.UTF_8.name()
            )
        }

        // The response is written to a cached file instead of held in memory. On success, the
        // capacity-exclusion request starts first, then parsing moves off the callback thread.
        val postRequest = UniverseFileRequest(url, CACHED_TM_SYNC_FILENAME, {
            _getCapacityExclusions(lastSyncedAt)
            runOnBackgroundThread {
                _parse(it, syncStarted, lastSyncedAt)
            }
        }, {
            _errorResponse()
        })

        // Volley's DefaultRetryPolicy with one retry and a backoff multiplier of 1, so the retry
        // keeps the same timeout.
        postRequest.setRetryPolicy(DefaultRetryPolicy(OkHttp4Stack.TIMEOUT_MS, 1, 1f))
        // The queue is created on first use and kept in the companion, so later syncs reuse it.
        _requestQueue = _requestQueue ?: newVolleyRequestQueue(OkHttp4Stack.newStack())
        _requestQueue!!.add(postRequest)
    }

    /**
     * Process the JSON response
     */
    @Suppress("LocalVariableName")
    internal fun _parse(fileResponse: FileResponse, requestStartedAt: Date, lastSyncedAt: Date?) {
        // Streams the top-level JSON object field by field with a Jackson parser, so the whole
        // file is never held as one tree. Only one array element at a time is turned into a node.
        val isFull = lastSyncedAt == null
        val parsingStarted = Date()
        logDebug(this) {"Sync starting parse."}

        val analytics = AnalyticsManager.instance
        var num_rates = 0
        var num_events = 0
        var num_add_ons = 0
        var num_cost_items = 0
        var num_listings = 0

        var parser: JsonParser? = null
        try {
            // All deletes and inserts belong to this transaction. Returning or throwing before
            // setTransactionSuccessful leaves it ending in the finally block without being marked
            // successful.
            EventSQLiteManager.instance.beginTransaction()

            // Tables are cleared only for a full sync with a 2xx status. For example, null
            // lastSyncedAt with status 200 wipes them, but status 304 keeps the existing rows.
            if (isFull && fileResponse.statusCode in 200..299) {
                // Delete the entire database
                EventTable.deleteAllRows()
                ListingTable.deleteAllRows()
                RateTable.deleteAllRows()
                CostItemTable.deleteAllRows()
            }

            parser = MappingJsonFactory().createParser(fileResponse.file)

            var token = parser.nextToken()

            // The document must start with an object. Anything else is reported as a failed sync
            // and nothing is stored.
            if (token !== JsonToken.START_OBJECT) {
                SyncController.Companion.markSyncFailed()
                return
            }

            // Each pass starts on a FIELD_NAME token, and the loop stops at the object's closing
            // brace.
            while (parser.nextToken() != JsonToken.END_OBJECT) {

                val currentName = parser.currentName

                // The key picks the target type. add_ons, cost_items and third_party_tickets all
                // map to CostItem, and unknown keys give null.
                val arrayReader: JavaType? = when (currentName) {
                    "events" -> {
                        logDebug(this, SyncProcessor_parseClosure2)
                        JsonMapper.constructType(Event::class.java)
                    }

                    "add_ons" -> {
                        logDebug(this, SyncProcessor_parseClosure6)
                        JsonMapper.constructType(CostItem::class.java)
                    }

                    "rates" -> {
                        logDebug(this, SyncProcessor_parseClosure5)
                        JsonMapper.constructType(Rate::class.java)
                    }

                    "cost_items" -> {
                        logDebug(this, SyncProcessor_parseClosure3)
                        JsonMapper.constructType(CostItem::class.java)
                    }

                    "third_party_tickets" -> {
                        logDebug(this, SyncProcessor_parseClosure7)
                        JsonMapper.constructType(CostItem::class.java)
                    }

                    "listings" -> {
                        logDebug(this, SyncProcessor_parseClosure4)
                        JsonMapper.constructType(Listing::class.java)
                    }

                    else -> null
                }

                // For an unknown key, the parser steps onto its value and reads it as a tree,
                // which consumes the whole value, nested content included.
                if (currentName == null || arrayReader == null) {
                    parser.nextToken()
                    parser.readValueAsTree<TreeNode>()

                    continue
                }

                token = parser.nextToken()

                // A null token means the input ended early, so reading stops and the rows stored
                // so far are kept.
                if (token == null) {
                    break
                }

                // A known key whose value is not an array is skipped. skipChildren passes over an
                // object or array and does nothing for a scalar.
                if (token !== JsonToken.START_ARRAY) {
                    parser.skipChildren()
                    continue
                }

                // Each nextToken lands on the start of an element, and readValueAsTree consumes
                // that element up to its end.
                while (parser.nextToken() !== JsonToken.END_ARRAY) {

                    val itemNode = parser.readValueAsTree<TreeNode>() as JsonNode

                    when (currentName) {
                        "events" -> {
                            // An element that does not map to an Event is logged and skipped, so
                            // one bad item does not abort the sync.
                            val event = JsonMapper.nodeToObject(itemNode, arrayReader) as? Event

                            if (event == null) {
                                logDebug(this, SyncProcessor_parseClosure8)
                                continue
                            }

                            EventTable.storeEvent(event)
                            num_events++
                        }

                        "add_ons" -> {
                            // Add-ons are stored from the raw node with the flag set to true.
                            // cost_items and third_party_tickets use false and share the
                            // num_cost_items count.
                            CostItemTable.storeCostItem(itemNode, true)
                            num_add_ons++
                        }

                        "rates" -> {
                            val rate = JsonMapper.nodeToObject(itemNode, arrayReader) as? Rate

                            if (rate == null) {
                                logDebug(this) { "Failed to parse rate" }
                                continue
                            }

                            RateTable.storeRate(rate)
                            num_rates++
                        }

                        "cost_items" -> {
                            CostItemTable.storeCostItem(itemNode, false)
                            num_cost_items++
                        }

                        "third_party_tickets" -> {
                            CostItemTable.storeCostItem(itemNode, false)
                            num_cost_items++
                        }

                        "listings" -> {
                            val listing = JsonMapper.nodeToObject(itemNode, arrayReader) as? Listing

                            if (listing == null) {
                                logDebug(this, SyncProcessor_parseClosure9)
                                continue
                            }

                            ListingTable.storeListing(listing)
                            // Listings are also stored on their events
                            EventTable.storeListing(listing)
                            num_listings++
                        }
                    }
                }
            }

            // Reached only when the whole object was read without an exception, so the inserts are
            // kept when the finally block ends the transaction.
            EventSQLiteManager.instance.setTransactionSuccessful()

            logDebug(this) {
                "Parsing finished." +
                "\n\tRates: ${num_rates}" +
                "\n\tEvents: ${num_events}" +
                "\n\tAddOns: ${num_add_ons}" +
                "\n\tCostItems: ${num_cost_items}" +
                "\n\tListings: ${num_listings}" +
                "\n"
            }

            // The store dispatch runs on the main thread, after the tables were filled on the
            // background thread.
            runOnMainThread {
                BoxOfficeApp.store.dispatch(Filters.ClearOutdatedItems())
            }

        } catch (e: Exception) {
            // Any exception marks the sync failed, and the early return skips the timing and
            // completion steps below.
            logException(this, e) { "Sync failed." }
            analytics.log(this, "Unable to complete sync - general error.")
            analytics.logException(this, e)
            SyncController.Companion.markSyncFailed()

            return
        } finally {
            // The parser is closed and the transaction ended on every path, including the early
            // return and the exception path.
            parser?.close()
            EventSQLiteManager.instance.endTransaction()
        }

        val parsingFinished = Date()
        val parsingTime = parsingFinished.time - parsingStarted.time
        logDebug(this) {"Sync database inserts complete in " + parsingTime + " ms"}

        // The total time is measured from the request start, so it includes the download as well
        // as the parse.
        val totalTime = Date().time - requestStartedAt.time
        SyncController.Companion.computeStats()
        SyncController.Companion.markSyncCompleted(isFull, requestStartedAt, totalTime)
        logDebug(this) {"Sync complete."}

        val notifyTime = Date().time - parsingFinished.time
        logDebug(this, SyncProcessor_parseClosure16(notifyTime))

        // Per-item figures are computed only when cost items were stored, which avoids dividing by
        // zero. For example, a 2000 ms sync with 4 cost items gives (2000 × 1000) / 4 = 500000.
        if (num_cost_items > 0) {
            val perGuestSyncTime = ((Date().time - requestStartedAt.time) * 1000).toDouble() / num_cost_items
            val perGuestAPITime =
                ((parsingStarted.time - requestStartedAt.time) * 1000).toDouble() / num_cost_items
            val networkManager = NetworkManager.instance

            analytics.trackGuestListAction(
                "full_sync_s_per_guest",
                networkManager.networkType,
                perGuestSyncTime.toLong()
            )
            analytics.trackGuestListAction(
                "api_sync_s_per_guest",
                networkManager.networkType,
                perGuestAPITime.toLong()
            )
        }
    }

    /**
     * Fetches a JSON object that maps each rate id to an array of event ids. Every pair is stored
     * in one transaction, so {"r1":["e1","e2"]} stores two rows for r1. If the response has no
     * JSON or no excluded_rate_event_ids key, nothing is stored.
     */
    private fun _getCapacityExclusions(lastSyncedAt: Date?) {
        (UniverseClient.instance as UniverseClient).getExcludedRateEventIds(
            lastSyncedAt
        ) { jsonResponse ->
            runOnBackgroundThread {
                jsonResponse.json?.get("excluded_rate_event_ids")?.also { ids ->
                    EventSQLiteManager.instance.beginTransaction()
                    for (rateId in ids.fieldNames()) {
                        for (eventId in ids.get(rateId)) {
                            CapacityExclusions.storeCapacityExclusions(eventId.textValue(), rateId)
                        }
                    }
                    EventSQLiteManager.instance.setTransactionSuccessful()
                    EventSQLiteManager.instance.endTransaction()
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all instances. When false, performSync reports completion without contacting
         * the server.
         */
        private var _syncEnabled: Boolean = true
        private var _requestQueue: RequestQueue? = null

        private const val PATH_SYNC_JSON = "/tm/sync.json"
        private const val CACHED_TM_SYNC_FILENAME = "sync.json"

        /**
         * Enable/disable Sync
         */
        fun setSyncEnabled(enabled: Boolean) {
            _syncEnabled = enabled
        }
    }

    /**
     * Start the sync process
     *
     * Always returns true.
     */
    fun performSync(lastSyncedAt: Date?): Boolean {

        val isFull = lastSyncedAt == null
        val syncStarted = Date()

        // Don't perform sync if disabled
        if (!_syncEnabled) {
            // A disabled sync is still reported as completed, with zero duration, so callers
            // waiting on SyncController are not left pending.
            SyncController.Companion.markSyncCompleted(isFull, syncStarted, 0)
            logDebug(this, SyncProcessorPerformSyncClosure)
            return true
        }

        logDebug(this, SyncProcessorPerformSyncClosure2)

        // Only queues the download. The real result arrives later through SyncController, which is
        // why the return value is always true.
        _beginJSONRequest(lastSyncedAt)

        return true
    }
}
