package com.ixrovio.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.HistoryEntriesTable
import com.ixrovio.common.store.Guests
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logError
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.managers.AnalyticsManager
import java.util.Date

/**
 * Background worker that submits stored offline check-ins and then synchronizes cost items.
 */
class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    @Synchronized
    private fun _syncOfflineCheckIns(callback: (kotlin.Result<Int>) -> Unit) {

        val checkIns = HistoryEntriesTable.getUnsubmittedEntries()
        if (checkIns.isEmpty()) {
            logDebug(this) { "No offline check-ins to synchronize" }
            callback(kotlin.Result.success(0))
            return
        }

        logDebug(this) { "Synchronizing ${checkIns.size} offline check-ins" }
        AnalyticsManager.getInstance().trackEvent("general", "submit_offline_checkins", null, checkIns.size.toLong())
        BoxOfficeApp.store.dispatch(Guests.SyncOfflineCheckIns(checkIns))
        callback(kotlin.Result.success(0))
    }

    // Background Processes
    override fun doWork(): Result {

        val accessToken = PrefsHelper.accessToken
        if (accessToken.isNullOrEmpty()) {
            logError(this) { "Access token isn't set." }
            SyncController.markSyncFailed()
            return Result.failure()
        } else {

            // Get the "since date" parameter from the work inputData
            val sinceDateMillis = inputData.getLong("sync_since_date", -1)
            val sinceDate = if (sinceDateMillis > 0) {
                java.util.Date(sinceDateMillis)
            } else {
                null
            }

            // First, sync any offline check-ins that were stored locally
            _syncOfflineCheckIns {
                // Then proceed with the regular cost item synchronization
                _syncCostItems(sinceDate)
            }
        }

        return Result.success()
    }

    /**
     * Synchronize cost items for the specified date range
     */
    private fun _syncCostItems(since: java.util.Date?) {
        val syncProcessor = SyncProcessor()
        syncProcessor.performSync(since)
    }
}
