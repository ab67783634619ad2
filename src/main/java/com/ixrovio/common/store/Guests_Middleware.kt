/*
 * Handles guest-related box office actions: scans, manual and batch check-ins, cancellations,
 * email resends, host-field edits and history refreshes. guestsMiddleware sends each action to a
 * handler. Scans go from _performScan to _scan or _validate, which dispatch Scan.Confirm or
 * Scan.Refresh back into this middleware. A check-in is first recorded locally by _setLocalCheckIn
 * as an unsubmitted history entry, then sent by _setRemoteCheckIn or a batch call, and
 * _writeOfflineCheckInStatus marks it submitted from the response status. Server replies are
 * cached in CostItemTable through _storeCostItemsIfPresent, and _reloadCostItem pushes the cached
 * cost item back into state.
 */
package com.ixrovio.common.store

import android.widget.Toast
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.node.TextNode
import com.ixrovio.common.CheckIn
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.HistoryEntriesTable
import com.ixrovio.common.getFilteredEventIds
import com.ixrovio.common.getFilteredRateIds
import com.ixrovio.common.getTotalRedemptionBalance
import com.ixrovio.library.R
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logError
import com.ixrovio.library.common.helpers.DeviceHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.data.enums.RateType
import com.ixrovio.library.data.enums.ScanMode
import com.ixrovio.library.data.enums.TicketState
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.managers.NetworkManager
import java.util.Date
import org.rekotlin.Action

/**
 * Records a local check-in for every cost item, then submits all of them in one request. Items
 * whose token is null, or whose balance would go negative, produce no entry and are left out of
 * the request.
 */
private fun _batchCheckIn(action: Guests.BatchCheckIn, context: MiddlewareContext<BoxOffice>): Action? {

    val historyEntries = arrayListOf<HistoryEntry>()
    // One timestamp is shared by every entry in the batch, so all entries carry the same check-in
    // time.
    val date = Date()

    for (item in action.costItems) {
        val historyEntry = _setLocalCheckIn(item.qrToken, date,
                HistoryEntry.CheckInAction.CHECK_IN, true)

        historyEntry?.let {
            historyEntries.add(it)
        }
    }

    // Metrics are refreshed before the network call so that the locally adjusted balances show at
    // once, even if the request never completes.
    context.dispatch(BoxOffice.RefreshEventMetrics())

    UniverseClient.instance.batchCheckIn(historyEntries) {
        result -> _handleBatchResponse(historyEntries, result, context)
    }

    return null
}

private fun _cancelCostItem(action: Guests.Profile.CancelCostItem, context: MiddlewareContext<BoxOffice>): Action? {

    // WRITING is set before the request and IDLE as the callback's first step, so the loading
    // state clears on both success and failure.
    context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.WRITING))

    UniverseClient.instance.cancelCostItems(costItems = listOf(action.costItem),
            refund = action.withRefund) { response ->

        context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.IDLE))

        if (!response.success()) {
            val errorMessageID = if (action.withRefund)
                localized(R.string.center_dialog_refund_ticket_failure)
            else
                localized(R.string.center_dialog_cancel_ticket_failure)
            Toast.makeText(ContextManager.instance.appContext, errorMessageID, Toast.LENGTH_LONG)
                    .show()
            return@cancelCostItems
        }

        val costItem = action.costItem

        // A payment counts as made when the ticket's provider source is "offline" or the source
        // price is above zero. A missing price is treated as 0.0.
        val hasPayment = (costItem.ticket?.providerSourceType == "offline") ||
                (costItem.sourcePrice ?: 0.0) > 0.0

        val email = costItem.guestEmail ?: ""

        // The refund wording is used only when a refund was requested and a payment exists. For
        // example, withRefund true with sourcePrice 0.0 on a non-offline ticket shows the cancel
        // message.
        val successMessage =
                if (action.withRefund && hasPayment)
                    localizedFormat(R.string.center_dialog_refund_ticket_success, email)
                else
                    localizedFormat(R.string.center_dialog_cancel_ticket_success, email)

        Toast.makeText(ContextManager.instance.appContext, successMessage, Toast.LENGTH_LONG)
                .show()

        val qrToken = action.costItem.qrToken

        // The server's updated cost item must be cached before RefreshCostItem runs, so the
        // follow-up reload reads fresh data.
        _storeCostItemsIfPresent(response)

        qrToken?.let {
            context.dispatch(Guests.Profile.RefreshCostItem(qrToken = it))
        }
    }

    return null
}

private fun _confirmScan(action: Guests.Scan.Confirm, context: MiddlewareContext<BoxOffice>): Action? {

    // Works on the object returned by copy(), so changes to state, force and response are not made
    // on the instance held in state.
    context.state?.guestsState?.scanCheckIn?.copy()?.let { scanCheckIn ->

        if (scanCheckIn.isTestTicket) {
            // Test tickets are marked VALID and returned immediately, with no local or remote
            // check-in.
            scanCheckIn.state = CheckIn.State.VALID
            return Guests.Scan.Set(scanCheckIn)
        }

        scanCheckIn.force = action.force

        if (action.force) {
            // A forced check-in discards any previous server response, so the scan result is no
            // longer shown from that response.
            scanCheckIn.response = null
        }

        // The local record updates the balance only if the check-in is forced or the scan is
        // already valid for an attempt. The remote call happens only when a local entry was
        // created.
        _setLocalCheckIn(scanCheckIn.token, scanCheckIn.timestamp, action.checkInAction,
                action.force || scanCheckIn.isValidForCheckInAttempt)?.let { historyEntry ->

            context.dispatch(BoxOffice.RefreshEventMetrics())

            _setRemoteCheckIn(scanCheckIn, historyEntry, context)
        }

        // We can affect the scan if we are forcing a check in. Otherwise it is handled in
        // _setRemoteCheckIn which provides live feedback based on the server response.

        if (action.force) {
            // Only a forced confirm returns a replacement scan. For a normal confirm, the scan
            // state is updated later by the remote callback.
            return Guests.Scan.Set(CheckIn(checkIn = scanCheckIn))
        }
    }

    return null
}

/**
 * Runs after a batch request. Nothing is written on failure, so the entries stay LOCAL_UNSUBMITTED
 * for a later sync.
 */
private fun _handleBatchResponse(historyEntries: List<HistoryEntry>, response: UniverseResponse,
                                 context: MiddlewareContext<BoxOffice>) {
    if (response.success()) {
        for (historyEntry in historyEntries) {
            // Every entry gets the same status code, because the batch returns one response for
            // the whole request.
            _writeOfflineCheckInStatus(historyEntry, response.statusCode)
        }
        _storeCostItemsIfPresent(response)
        context.dispatch(BoxOffice.RefreshEventMetrics())
    }
}

private fun _handleCheckInResult(checkIn: CheckIn, response: UniverseResponse?,
                                 context: MiddlewareContext<BoxOffice>) {
    // A null response only clears the loading state. The scan and cached cost item are left as
    // they were.
    if (response == null) {
        context.dispatch(Guests.Scan.SetLoading(Guests.LoadingState.IDLE))
        logDebug(GuestsMiddleware_handleCheckInResultClosure)
        return
    }

    _storeCostItemsIfPresent(response)

    // The false flag stops _reloadCostItem from replacing the scan here; the token check below
    // does that using the server response.
    _reloadCostItem(checkIn.token, false, context)

    // The scan is updated only if it still shows this token. A later scan of another ticket is not
    // overwritten by an older reply.
    if (context.state?.guestsState?.scanCheckIn?.token == checkIn.token) {
        context.dispatch(Guests.Scan.Set(CheckIn(checkIn, response)))
        // Passing true records the analytics event without the "_offline" suffix.
        _trackScanAnalytics(checkIn, true)
    }

    context.dispatch(BoxOffice.RefreshEventMetrics())
    context.dispatch(Guests.Scan.SetLoading(Guests.LoadingState.IDLE))
}

/**
 * Check-in from the guest profile. It always updates the local balance, then submits remotely, and
 * makes the same calls whether or not the device is online.
 */
fun _manualCheckIn(action: Guests.Profile.CheckIn, context: MiddlewareContext<BoxOffice>): Action? {

    val checkIn = CheckIn(action.token, false, action.checkInAction.value, Date(), true)

    _setLocalCheckIn(checkIn.token, checkIn.timestamp, action.checkInAction, true)?.let { entry ->
        context.dispatch(BoxOffice.RefreshEventMetrics())
        _trackManualCheckInAnalytics(entry.isCheckedIn(), action.isRepeatCheckIn)
        _setRemoteCheckIn(checkIn, entry, context)
    }

    return null
}

/**
 * Chooses the handler from the scan mode stored in preferences: CHECK_IN and CHECK_OUT record scan
 * actions, while VALIDATION only looks the ticket up.
 */
private fun _performScan(action: Guests.Scan, context: MiddlewareContext<BoxOffice>): Action? {

    val token = action.token

    return when (PrefsHelper.scanMode) {
        ScanMode.CHECK_IN -> _scan(token, HistoryEntry.CheckInAction.SCAN_IN, context)
        ScanMode.CHECK_OUT -> _scan(token, HistoryEntry.CheckInAction.SCAN_OUT, context)
        ScanMode.VALIDATION -> _validate(token, context)
    }
}

private fun _refreshCostItem(token: String, context: MiddlewareContext<BoxOffice>): Action? {

    context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.READING))

    // After the response, the cached cost item is reloaded with updateScanCheckIn true, so a
    // matching active scan also picks up the new data.
    UniverseClient.instance.getCostItemCheckIn(token) { response ->

        context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.IDLE))

        _storeCostItemsIfPresent(response)

        _reloadCostItem(token, true, context)
    }

    return null
}

private fun _refreshHistoryEntries(action: Guests.Profile.RefreshHistoryEntries,
                                   context: MiddlewareContext<BoxOffice>): Action? {

    context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.READING))

    // Fetched entries are written to the table first. The profile then always reads its list from
    // the table, so on failure it still shows whatever is cached locally.
    UniverseClient.instance.getGuestHistory(action.qrToken) { response ->

        context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.IDLE))

        // Store locally

        if (response.success() && response.result.containsKey("history_entries")) {
            (response.result["history_entries"] as? List<HistoryEntry>)?.let {
                for (entry in it) {
                    HistoryEntriesTable.storeHistoryEntry(entry)
                }
            }
        }

        // Update UI

        HistoryEntriesTable.getHistoryEntries(action.qrToken).let {
            context.dispatch(Guests.Profile.SetHistoryEntries(it))
        }
    }

    return null
}

/**
 * Ignored when there is no active scan or the scan is a test ticket. Otherwise it asks the server
 * for the cost item by the action's token.
 */
private fun _refreshScanCheckIn(action: Guests.Scan.Refresh, context: MiddlewareContext<BoxOffice>)
: Action? {

    context.state?.guestsState?.scanCheckIn?.let { checkIn ->
        if (checkIn.isTestTicket) {
            return null
        }
        return _refreshCostItem(action.token, context)
    }

    return null
}

/**
 * Reads the cost item from the local table only, so the server data must already be stored. If the
 * token is not cached, it returns without dispatching anything.
 */
private fun _reloadCostItem(token: String, updateScanCheckIn: Boolean,
                            context: MiddlewareContext<BoxOffice>) {

    val costItem = CostItemTable.getCostItem(token) ?: return

    // A cancelled ticket changes event totals, so metrics are recalculated.
    if (costItem.state == TicketState.CANCELLED) {
        context.dispatch(BoxOffice.RefreshEventMetrics())
    }

    context.dispatch(Guests.Profile.SetCostItem(costItem))

    costItem.hostFields?.let {
        context.dispatch(Guests.Profile.SetHostFields(it))
    }

    val scanCheckIn = context.state?.guestsState?.scanCheckIn

    // The scan is rebuilt only when asked and only when the scan shows the same token as the
    // reloaded item.
    if (updateScanCheckIn && scanCheckIn != null) {
        if (scanCheckIn.token == token) {
            context.dispatch(Guests.Scan.Set(CheckIn(scanCheckIn, costItem)))
        }
    }
}

private fun _resendReceiptEmail(action: Guests.Profile.ResendReceiptEmail,
                                context: MiddlewareContext<BoxOffice>): Action? {

    context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.WRITING))

    UniverseClient.instance.resendReceiptsEmail(ticketId = action.ticketID) { response ->

        context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.IDLE))

        if (!response.success()) {
            Toast.makeText(ContextManager.instance.appContext,
                localized(R.string.center_dialog_resend_receipt_failure),
                Toast.LENGTH_LONG).show()
            return@resendReceiptsEmail
        }

        // The success toast is reached only after the failure branch has returned.
        Toast.makeText(ContextManager.instance.appContext,
                localizedFormat(R.string.center_dialog_resend_receipt_success),
                Toast.LENGTH_LONG).show()
    }


    return null
}

private fun _resendTicketEmail(action: Guests.Profile.ResendTicketEmail,
                               context: MiddlewareContext<BoxOffice>): Action? {

    context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.WRITING))

    UniverseClient.instance.resendTicketEmail(costItemId = action.costItem.id) { response ->

        context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.IDLE))

        if (!response.success()) {
            Toast.makeText(ContextManager.instance.appContext,
                localized(R.string.center_dialog_resend_ticket_failure),
                Toast.LENGTH_LONG).show()
            return@resendTicketEmail
        }

        // A missing guest email is formatted as an empty string in the success message.
        val email = action.costItem.guestEmail ?: ""
        Toast.makeText(ContextManager.instance.appContext,
            localizedFormat(R.string.center_dialog_resend_ticket_success, email),
            Toast.LENGTH_LONG).show()
    }


    return null
}

private fun _saveHostFields(action: Guests.Profile.SaveHostFields, context: MiddlewareContext<BoxOffice>)
: Action? {

    context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.WRITING))

    UniverseClient.instance.updateCostItem(costItemID = action.costItemId,
            hostFields = action.hostFields) { response ->

        context.dispatch(Guests.Profile.SetLoading(Guests.LoadingState.IDLE))

        if (!response.success()) {
            Toast.makeText(ContextManager.instance.appContext,
                    localized(R.string.common_alert_error_message), Toast.LENGTH_LONG).show()
            return@updateCostItem
        }

        _storeCostItemsIfPresent(response)

        // The reload uses the qrToken of the cost item in the response. If the response has no
        // cost item or no token, the callback ends after storing.
        _reloadCostItem((response.result["cost_item"] as? CostItem)?.qrToken ?: return@updateCostItem, true, context)
    }

    return null
}

/**
 * Creates a scan from the token and shows it. Depending on isValidForCheckInAttempt, it then
 * either asks the server for details (Refresh) or starts a normal, unforced confirm.
 */
private fun _scan(token: String, action: HistoryEntry.CheckInAction, context: MiddlewareContext<BoxOffice>)
: Action? {

    val checkIn = CheckIn(token, true, action.value, Date())

    // The scan is tracked before any server reply, so it is recorded with the "_offline" suffix.
    _trackScanAnalytics(checkIn, false)

    checkIn.costItem?.let {
        context.dispatch(Guests.Profile.SetCostItem(it))
    }

    // The scan is passed on with next, not dispatch, so this action does not pass through this
    // middleware again.
    context.next(Guests.Scan.Set(checkIn))

    if (!checkIn.isValidForCheckInAttempt) {
        context.dispatch(Guests.Scan.Refresh(token))
        return null
    }

    context.dispatch(Guests.Scan.Confirm(action, false))

    return null
}

/**
 * Creates an unsubmitted history entry for a token. It returns null if the token is null or the
 * change would make the balance negative.
 */
private fun _setLocalCheckIn(token: String?, timestamp: Date,
                             checkInAction: HistoryEntry.CheckInAction, updateBalance: Boolean)
: HistoryEntry? {

    if (token == null) {
        return null
    }

    val action = checkInAction.action
    val actionNote = checkInAction.description

    // The source blob records who made the check-in: the signed-in user's email and the device
    // name. Each is an empty string when missing.
    val sourceBlob = ObjectNode(JsonNodeFactory.instance)
    sourceBlob.set<JsonNode>("source_email", TextNode(AuthManager.instance.currentUser?.email ?: ""))
    sourceBlob.set<JsonNode>("source_name", TextNode(PrefsHelper.deviceName ?: ""))

    val costItem = CostItemTable.getCostItem(token)
    // The starting balance comes from the cached cost item and is 0 if the item is not cached.
    val prevBalance = costItem?.getTotalRedemptionBalance() ?: 0
    val historyState = HistoryEntry.State.LOCAL_UNSUBMITTED

    val historyEntry = HistoryEntry(token, timestamp, action, actionNote, sourceBlob, prevBalance,
            historyState)

    // For example, a starting balance of 1 with a redemptionChange of -1 gives 0 and is accepted.
    // A starting balance of 0 with -1 gives -1 and returns null.
    if (prevBalance + historyEntry.redemptionChange < 0) {
        return null
    }

    // If updateBalance is false, the entry is built and returned but not stored, and the cost item
    // is not changed.
    if (updateBalance) {
        HistoryEntriesTable.storeHistoryEntry(historyEntry)

        costItem?.let {
            val offlineBalance = it.offlineRedemptionBalance ?: 0

            // The change is added to the offline balance, which _storeCostItem resets to 0 when a
            // server copy is cached. For example, an offline balance of 0 with a change of -1
            // becomes -1.
            it.offlineRedemptionBalance = offlineBalance + historyEntry.redemptionChange
            it.checkedInAt = Date()

            CostItemTable.storeCostItem(it)
        }
    }

    return historyEntry
}


/**
 * Sends one history entry to the server, using the guest filter's event and rate ids. Then it
 * records the submission status and updates the scan.
 */
private fun _setRemoteCheckIn(checkIn: CheckIn, entry: HistoryEntry,
                              context: MiddlewareContext<BoxOffice>) {

    context.dispatch(Guests.Scan.SetLoading(Guests.LoadingState.WRITING))

    val state = context.state ?: return

    val token = entry.token
    val action = entry.action
    val timestamp = entry.timestamp

    // An entry without a token, action or timestamp is logged and not sent. The loading state set
    // above is not cleared in this path.
    if (token == null || action == null || timestamp == null) {
        logError(GuestsMiddleware_setRemoteCheckInClosure1x1)
        return
    }

    logDebug(checkIn) { "Remote check in: $action. Scanned: ${checkIn.isScan}. Token: $token." }

    val filterState = state.filters.getFilter(FilterType.GUESTS)

    val payload = com.ixrovio.library.data.payloads.CheckIn(token, entry.isScan(), action, timestamp,
            entry.redemptionChange, checkIn.force, filterState.getFilteredEventIds(),
            filterState.getFilteredRateIds())

    UniverseClient.instance.checkIn(payload) { response ->

        _writeOfflineCheckInStatus(entry, response.statusCode)

        _handleCheckInResult(checkIn, response, context)

        // For scanned entries, the current scan is kept when in CHECK_OUT mode with a scan
        // present, or when the action is "scan_in". Otherwise it is set to null.
        if (entry.isScan()) {
            context.next(Guests.Scan.Set(
                if ((context.state?.guestsState?.scanCheckIn != null &&
                        PrefsHelper.scanMode == ScanMode.CHECK_OUT) ||
                    entry.action == "scan_in") {
                    context.state?.guestsState?.scanCheckIn
                } else {
                    null
                }
            ))
        }
    }
}

/**
 * Only cost items with a rate name are stored. The offline balance is reset to 0, so a stored
 * server copy carries no pending local adjustment. isAddOn is derived from the rate type.
 */
private fun _storeCostItem(costItem: CostItem?) {

    if (costItem?.rate?.name != null) {
        costItem.offlineRedemptionBalance = 0
        costItem.isAddOn = costItem.rate?.type == RateType.ADDON
        CostItemTable.storeCostItem(costItem)
    } else {
        logDebug(GuestsMiddleware_storeCostItemClosure)
    }
}

private fun _storeCostItemsIfPresent(response: UniverseResponse) {

    // A single "cost_item" is preferred. "cost_item_check_in" is read only when the first key is
    // missing or is not a CostItem.
    val costItem = response.result["cost_item"] as? CostItem
            ?: response.result["cost_item_check_in"] as? CostItem

    costItem?.let {
        _storeCostItem(it)
    }

    // Any "cost_items" list is stored as well, so one response can cache both a single item and a
    // list.
    val costItems = response.result["cost_items"] as? List<CostItem>

    if (costItems != null && costItems.isNotEmpty()) {
        for (ci in costItems) {
            _storeCostItem(ci)
        }
    }
}

private fun _syncOfflineCheckIns(action: Guests.SyncOfflineCheckIns, context: MiddlewareContext<BoxOffice>): Action? {

    // An empty list returns early and makes no network request.
    if (action.historyEntries.isEmpty()) {
        return null
    }

    UniverseClient.instance.batchCheckIn(action.historyEntries) { result ->
        _handleBatchResponse(action.historyEntries, result, context)
    }

    return null
}

@DebugLoggingEnabled(enabled = false)
fun guestsMiddleware(action: Action, context: MiddlewareContext<BoxOffice>): Action? {

    // Each guest action is sent to its handler. Handled actions produce null or a replacement
    // action, and any other action is returned unchanged.
    return when (action) {
        is Guests.Scan -> _performScan(action, context)
        is Guests.Scan.Confirm -> _confirmScan(action, context)
        is Guests.Scan.Refresh -> _refreshScanCheckIn(action, context)
        is Guests.SyncOfflineCheckIns -> _syncOfflineCheckIns(action, context)
        is Guests.BatchCheckIn -> _batchCheckIn(action, context)
        is Guests.Profile.CheckIn -> _manualCheckIn(action, context)
        is Guests.Profile.CancelCostItem -> _cancelCostItem(action, context)
        is Guests.Profile.ResendTicketEmail -> _resendTicketEmail(action, context)
        is Guests.Profile.ResendReceiptEmail -> _resendReceiptEmail(action, context)
        is Guests.Profile.RefreshCostItem -> _refreshCostItem(action.qrToken, context)
        is Guests.Profile.SaveHostFields -> _saveHostFields(action, context)
        is Guests.Profile.RefreshHistoryEntries -> _refreshHistoryEntries(action, context)
        else -> action
    }
}

/**
 * Sends a scan analytics event from a check-in response. Successful responses are tracked only for
 * scanned check-ins. 4xx responses are tracked as "not valid", and any other status sends nothing.
 */
fun _trackCheckIn(response: UniverseResponse, costItem: CostItem, historyEntry: HistoryEntry) {

    // The device parameter depends on whether DeviceHelper reports scanning hardware; otherwise it
    // is "camera".
    val deviceParam = if (DeviceHelper.hasScanningHardware()) "janam" else "camera"
    val costItemParam = if (costItem.isAddOn) "add-on" else "ticket"

    if (response.success()) {

        if (historyEntry.isScan() && historyEntry.isCheckedIn()) {
            AnalyticsManager.instance.trackAmplitudeEvent(eventName = "Scan - Scanned: Action",
                eventProps = mapOf(
                    "device" to deviceParam,
                    "ticket_response" to "success",
                    "cost_item" to costItemParam
                ))
        }

    } else if (response.statusCode in 400..499) {

        AnalyticsManager.instance.trackAmplitudeEvent(eventName = "Scan - Scanned: Action",
            eventProps = mapOf(
                "device" to deviceParam,
                "ticket_response" to "not valid",
                "cost_item" to costItemParam
        ))
    }
}

/**
 * Sends both an Amplitude event and a category event. Offline devices get the "_offline" suffix on
 * the category event only.
 */
private fun _trackManualCheckInAnalytics(checkedIn: Boolean, repeat: Boolean) {

    val isOnline = NetworkManager.instance.isOnline

    val suffix = if (isOnline) "" else "_offline"

    // The first two branches separate first and repeat check-ins. Any check-in that is not checked
    // in falls to the check-out branch, whatever the repeat flag.
    if (checkedIn && !repeat) {
        AnalyticsManager.instance.trackAmplitudeEvent("Guest List - Manual check in: Action")
        AnalyticsManager.instance.trackEvent(
            category = "guest_list", action = "manual_check_in$suffix")
    } else if (checkedIn && repeat) {
        AnalyticsManager.instance.trackAmplitudeEvent("Guest List - Manual repeat check in: Action")
        AnalyticsManager.instance.trackEvent(
            category = "guest_list", action = "manual_repeat_check_in$suffix")
    } else {
        AnalyticsManager.instance.trackAmplitudeEvent("Guest List - Manual check out: Action")
        AnalyticsManager.instance.trackEvent(
            category = "guest_list", action = "manual_uncheck_in$suffix")
    }
}

/**
 * Builds the event name by precedence: a test substate first, then third party, then validation,
 * then the scan state. For example, a VALID offline scan sends "scan_valid_ticket_offline".
 */
private fun _trackScanAnalytics(checkIn: CheckIn, isOnline: Boolean = false) {

    var analyticsString = ""
    var isPreviouslyCheckedIn = false

    if (checkIn.subState.contains(CheckIn.SubState.TEST)) {
        analyticsString = CheckIn.TestTicket.create(checkIn.token).analyticsString
    } else if (checkIn.subState.contains(CheckIn.SubState.THIRD_PARTY)) {
        analyticsString = "scan_third_party"
    } else if (checkIn.subState.contains(CheckIn.SubState.VALIDATION)) {
        analyticsString = "scan_validation"
    } else when (checkIn.state) {
        CheckIn.State.VALID -> analyticsString = "scan_valid_ticket"
        CheckIn.State.INVALID -> analyticsString = checkIn.reason.analyticsString
        CheckIn.State.PREVIOUSLY_CHECKED_IN -> isPreviouslyCheckedIn = true
        else -> null
    }

    // States with no event name, including PREVIOUSLY_CHECKED_IN, return here and send nothing.
    if (analyticsString.isEmpty()) {
        return
    }

    if (!isOnline) {
        analyticsString += "_offline"
    }

    if (!isPreviouslyCheckedIn) {
        AnalyticsManager.instance.trackEvent(category = "guest_list", action = analyticsString)
    }
}

/**
 * Validation mode records no check-in. It shows the scan with action "unknown" and always asks the
 * server for the ticket's details.
 */
private fun _validate(token: String, context: MiddlewareContext<BoxOffice>): Action? {

    val checkIn = CheckIn(token, true, "unknown", Date())

    _trackScanAnalytics(checkIn, false)

    context.next(Guests.Scan.Set(checkIn))
    context.dispatch(Guests.Scan.Refresh(token))

    return null
}

/**
 * Records the outcome of a submission on a history entry and stores it. Status 0, or 500 and
 * above, leaves the entry unsubmitted so it can be sent again later.
 */
private fun _writeOfflineCheckInStatus(historyEntry: HistoryEntry, statusCode: Int) {

    // Any status from 1 to 499 marks the entry as submitted.

    if (statusCode in 1..499) {
        logDebug(historyEntry) { "Check in submission succeeded. Clearing offline status for: ${historyEntry.token}" }
        historyEntry.state = HistoryEntry.State.LOCAL_SUBMITTED
    } else {
        logDebug(historyEntry) { "Check in submission failed. Received status $statusCode for: ${historyEntry.token}, " +
                " State: ${historyEntry.state}" }
    }

    // The entry is stored in both branches, so any changes to the entry are saved even when the
    // submission failed.
    HistoryEntriesTable.storeHistoryEntry(historyEntry)
}
