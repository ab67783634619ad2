/*
 * Repeatedly fetches the held ticket until it no longer needs polling, wrapping each request in
 * BeginLoading and EndLoading store actions so the shared loading counter stays balanced.
 * Assigning a ticket stops any poll in progress.
 */
package com.ixrovio.common.store

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.Poller
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.store.Booking.BeginLoading
import com.ixrovio.common.store.Booking.EndLoading
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.http.HttpRequest
import com.ixrovio.library.data.entities.Ticket

class BookingPoller : Poller(
    minInterval = 2,
    maxInterval = 10,
    intervalFactor = 2.0,
) {
    private var _ticketRequest: HttpRequest<UniverseResponse>? = null

    var ticket: Ticket? = null
        set(value) {
            field = value
            // Any assignment, null included, cancels the pending request and halts polling; this
            // setter never restarts it.
            stop()
        }

    override fun beginPoll() {
        val id = ticket?.id ?: return
        BoxOfficeApp.store.dispatch(BeginLoading())

        _ticketRequest = UniverseClient.instance.getTicket(id) {
            // A null or empty JSON error message counts as success; otherwise endPoll receives an
            // Exception carrying it.
            val e = if (it.jsonErrorMessage.isNullOrEmpty()) null else Exception(it.jsonErrorMessage)
            ticket?.costItems?.forEach {
                CostItemTable.storeCostItem(it)
            }
            endPoll(e)
            BoxOfficeApp.store.dispatch(EndLoading())
        }
    }

    override fun stop() {
        _ticketRequest?.cancel()
        super.stop()
    }

    override fun isFinished(): Boolean {
        // Elvis binds tighter than ==, so polling ends when there is no ticket, it needs no poll,
        // or the base poller is finished.
        return ticket?.getNeedsPoll() ?: false == false || super.isFinished()
    }
}
