/*
 * Decides when to start a background sync through WorkManager, keeps a process-wide flag for
 * whether one is in progress, and sorts listings into upcoming and future sets from stored event
 * start times. synchronize claims the flag, chooses a full or incremental sync from the last sync
 * dates in PrefsHelper, dispatches the sync state to the store on the main thread and enqueues
 * SyncWorker. markSyncCompleted and markSyncFailed release the flag and dispatch the final state
 * only when it was set. computeStats rebuilds the four id sets and saves them, and the lookup
 * methods reload them from preferences on first use.
 */
package com.ixrovio.services

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.BoxOffice.NetworkState
import com.ixrovio.common.store.BoxOffice.SetSyncState
import com.ixrovio.common.store.BoxOffice.SyncState
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.common.CalendarUnit
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.add
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.olderThan
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.ContextManager
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

//---------------------------------------------------------------------------------------------------------------------
// SyncController
//---------------------------------------------------------------------------------------------------------------------

class SyncController {

  //-------------------------------------------------------------------------------------------------------------------
  // Instance Properties
  //-------------------------------------------------------------------------------------------------------------------

  // None

  //-------------------------------------------------------------------------------------------------------------------
  // State Properties
  //-------------------------------------------------------------------------------------------------------------------

  @DebugLoggingEnabled(false)
  companion object {

    /**
     * Passed to olderThan on the last sync date, and a non-full sync is started only when that
     * check is true.
     */
    private const val MILLISECONDS_BETWEEN_INCREMENTAL_RESYNC = 60_000L
    /**
     * 1_800_000 ms is 30 minutes, passed to olderThan on the last full sync date to decide whether
     * the next sync must be full.
     */
    private const val MILLISECONDS_BETWEEN_FULL_RESYNC = 1_800_000L

    /**
     * Input-data key for SyncWorker, holding epoch milliseconds; it is set only for incremental
     * syncs.
     */
    const val SYNC_SINCE_DATE_PARAM = "sync_since_date"
    /**
     * Set by synchronize and cleared by the mark methods, reset, or the skip branch of
     * synchronize; while it is set, further synchronize calls do nothing.
     */
    private val _isSyncing = AtomicBoolean(false)
    /**
     * Makes _initialize load the saved id sets from preferences only once per process.
     */
    private val _isLoaded = AtomicBoolean()
    private var upcomingListingIds = mutableSetOf<String>()
    private var upcomingEventIds = mutableSetOf<String>()
    private var futureListingIds = mutableSetOf<String>()
    private var futureEventIds = mutableSetOf<String>()
    private var lastSyncDuration = 60_000L

    //-----------------------------------------------------------------------------------------------------------------
    private fun _initialize() {
      // Only the first caller wins the compareAndSet and copies the saved sets, and a missing
      // preference is treated as an empty set.
      if (_isLoaded.compareAndSet(false, true)) {
        upcomingListingIds.addAll(PrefsHelper.upcomingListings ?: emptySet())
        upcomingEventIds.addAll(PrefsHelper.upcomingEvents ?: emptySet())
        futureListingIds.addAll(PrefsHelper.futureListings ?: emptySet())
        futureEventIds.addAll(PrefsHelper.futureEvents ?: emptySet())
      }
    }

    //-----------------------------------------------------------------------------------------------------------------
    private fun _startSyncWorker(sinceDate: Date?) {
      val appContext = ContextManager.getInstance()
        .appContext
      // With a CONNECTED constraint, WorkManager holds the request until a network is available.
      val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
      val builder = OneTimeWorkRequest.Builder(SyncWorker::class.java)
        .setConstraints(constraints)
      // A full sync sends no input data, so the worker receives no since date.
      if (null != sinceDate) {
        val dataBuilder = Data.Builder()
          .putLong(SYNC_SINCE_DATE_PARAM, sinceDate.time)
          .build()
        builder.setInputData(dataBuilder)
      }

      val sync = builder.build()
      WorkManager
        .getInstance(appContext)
        .enqueue(sync)
    }

    //-----------------------------------------------------------------------------------------------------------------
    fun computeStats() {

      // When no event has a start date, earliest is null and the existing sets and preferences are
      // left as they are.
      val events = EventTable.getEvents(null)
      val dates = events.mapNotNull(Event::start)
      val earliest = dates.minOrNull()
      if (null != earliest) {
        // Events starting within 72 hours of the earliest event count as upcoming
        val upcomingLimit = earliest.add(CalendarUnit.HOURS, 72, TimeZone.getDefault())
        // The sets are cleared only after a limit is known, then rebuilt from scratch. Example:
        // earliest start Monday 09:00 gives a limit of Thursday 09:00.
        futureListingIds.clear()
        futureEventIds.clear()
        upcomingListingIds.clear()
        upcomingEventIds.clear()

        // Events without a listing id are skipped, and an event with no start goes to the future
        // sets. A listing with events on both sides of the limit ends up in both listing sets.
        events.forEach { event ->
          val listingId = event.listing?.id
          if (null != listingId) {
            val eventStart = event.start
            // before is strict, so with a limit of Thursday 09:00, an event at Wednesday 20:00 is
            // upcoming and one at exactly Thursday 09:00 is future.
            if (null != eventStart && eventStart.before(upcomingLimit)) {
              upcomingEventIds.add(event.id)
              upcomingListingIds.add(listingId)
            }
            else {
              futureEventIds.add(event.id)
              futureListingIds.add(listingId)
            }
          }
        }

        // Saved so that _initialize can restore the same classification in a later process.
        PrefsHelper.setUpcomingListings(upcomingListingIds)
        PrefsHelper.setUpcomingEvents(upcomingEventIds)
        PrefsHelper.setFutureListings(futureListingIds)
        PrefsHelper.setFutureEvents(futureEventIds)
      }
    }

    //-----------------------------------------------------------------------------------------------------------------
    fun hasUpcomingEvent(listing: Listing): Boolean {
      _initialize()

      return upcomingListingIds.contains(listing.id)
    }

    //-----------------------------------------------------------------------------------------------------------------
    fun isUpcomingListing(listingId: String): Boolean {
      _initialize()

      // When both sets are empty, for example before computeStats has seen any event, every
      // listing counts as upcoming.
      return (upcomingListingIds.contains(listingId) ||
              (upcomingListingIds.isEmpty() && futureListingIds.isEmpty()))
    }

    //-----------------------------------------------------------------------------------------------------------------
    fun markSyncCompleted(isFull: Boolean, syncDate: Date?, syncDuration: Long) {
      // A zero or negative duration is ignored, so the previous baseline (initially 60_000) is
      // kept.
      if (syncDuration > 0) {
        logDebug { "Sync completed in [$syncDuration ms]. Set as baseline." }
        lastSyncDuration = syncDuration
      }

      // The last sync date is updated on every completion and the full date only for full syncs;
      // synchronize reads both to choose the next mode.
      PrefsHelper.setLastSyncDate(syncDate)
      if (isFull) {
        PrefsHelper.setLastFullSyncDate(syncDate)
      }

      // The flag is cleared before dispatching, so a second call, or a call after reset,
      // dispatches nothing. Store dispatches are always posted to the main thread.
      if (_isSyncing.compareAndSet(true, false)) {
        runOnMainThread {
          BoxOfficeApp.store.dispatch(SetSyncState(SyncState.Completed))
        }
      }
    }

    //-----------------------------------------------------------------------------------------------------------------
    fun markSyncFailed() {
      logDebug { "Sync failed" }
      if (_isSyncing.compareAndSet(true, false)) {
        runOnMainThread {
          BoxOfficeApp.store.dispatch(SetSyncState(SyncState.Failed))
        }
      }
    }

    //------------------------------------------------------------------------------------------------------------------
    fun reset() {
      logDebug { "reset()" }

      // Clears the flag without dispatching any state, so a later mark call dispatches nothing and
      // the next synchronize may start a new sync.
      _isSyncing.set(false)
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Synchronized
    fun synchronize(forceFullSync: Boolean) {
      // @Synchronized serialises callers, and the flag also rejects calls while an earlier sync
      // has not yet been marked done.
      if (_isSyncing.compareAndSet(false, true)) {
        val isSignedIn = (AuthManager.getInstance().authState == AuthState.SIGNED_IN)
        val nowTime = Date().time
        var lastFullSyncDate = PrefsHelper.lastFullSyncDate
        var lastSyncDate = PrefsHelper.lastSyncDate
        // Full when forced, when either date was never saved, or when the last full sync is past
        // the 30-minute window.
        val isFullSync =
          (forceFullSync ||
             null == lastSyncDate ||
             null == lastFullSyncDate ||
             lastFullSyncDate.olderThan(MILLISECONDS_BETWEEN_FULL_RESYNC))
        // Every full sync also passes this check. Example: last full sync 10 min ago and last sync
        // 30 s ago means no sync; a last sync 2 min ago means an incremental sync since that date.
        val redoIncremental = (isFullSync || null == lastSyncDate || lastSyncDate.olderThan(MILLISECONDS_BETWEEN_INCREMENTAL_RESYNC))
        val isOnline = (BoxOfficeApp.store.state as BoxOffice).networkState != NetworkState.Offline

        if (isSignedIn && redoIncremental && isOnline) {
          val syncState = if (isFullSync) SyncState.FullSyncing else SyncState.IncrementalSyncing
          // A full sync passes null, so _startSyncWorker attaches no since date.
          val sinceDate = if (isFullSync) null else lastSyncDate
          logDebug { "Starting sync. Since: $sinceDate" }
          runOnMainThread {
            BoxOfficeApp.store.dispatch(SetSyncState(syncState))
          }

          _startSyncWorker(sinceDate)
        }
        else {
          // Date(0) stands in for a missing last sync, so the logged gap is then measured from the
          // epoch.
          logDebug { "Skipping sync. Time since last sync: ${nowTime - (lastSyncDate ?: Date(0)).time}" }
          // No worker was enqueued, so the flag is released here or every later synchronize call
          // would be skipped.
          _isSyncing.compareAndSet(true, false)
        }
      }
      else {
        logDebug { "Skipping sync - already syncing" }
      }
    }
  }
}
