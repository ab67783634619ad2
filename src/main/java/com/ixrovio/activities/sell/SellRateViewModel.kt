/*
 * Models one row of the ticket-selling list: a header, an overselling warning, or a rate tied to a
 * Capacity, along with its chosen quantity, pay-what-you-want price and capacity state. The
 * quantity limits combine the rate's ticket bounds, the capacity's and event's available counts,
 * and quantities already in the booking store. Enabling overselling loosens those limits.
 * configureState turns the limits into a CapacityState. The setters of visible values raise
 * hasContentChanged. equalsIgnoringCount compares rows by identity and state, leaving quantities
 * out.
 */
package com.ixrovio.activities.sell

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.Capacity
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.entities.Rate
import com.ixrovio.library.data.enums.RateType

class SellRateViewModel(
    val style: CellStyle,
    var countAvailable: Int? = null,
    var displayPrice: Double? = null
) {

    enum class CapacityState {
        NORMAL,
        DISABLED, // for multiple events in cart
        SOLD_OUT,
        SOLD_OUT_INITIALLY,
        MAX_QUANTITY
    }

    sealed class CellStyle {
        class HEADER(val title: String, val dateString: String, val timeString: String) : CellStyle()
        object WARNING : CellStyle()
        @Suppress("CanSealedSubClassBeObject")
        class RATE(val capacity: Capacity) : CellStyle() {
            val event: Event?
                get() = capacity.event

            val listing: Listing?
                get() = event?.listing

            val rate: Rate?
                get() = capacity.rate
        }
    }

    // region Variables
    var currentQuantity = 0
        set(value) {
            // Returning early on an equal value keeps assignments that change nothing from raising
            // hasContentChanged; the two setters below follow the same rule.
            if (value == field) return
            field = value

            this.hasContentChanged = true
        }

    var pwywPrice: Double? = null
        set(value) {
            if (value == field) return
            field = value

            this.hasContentChanged = true
        }

    var needsRefresh = true

    /**
     * Starts true so a newly built row counts as changed; the setters here only ever set it to
     * true and nothing in this class clears it.
     */
    var hasContentChanged = true

    var state: CapacityState = CapacityState.NORMAL
        set(value) {
            if (value == field) return
            field = value

            this.hasContentChanged = true
        }
    // endregion

    // region Calculations
    private fun _calculateMaxQuantity(totalQuantity: Int): Int {
        // Header and warning rows have no quantity limit, so they report zero.
        if (this.style !is CellStyle.RATE) return 0
        // Uses the event's available count when known and otherwise falls back to maxRateQuantity;
        // e.g. event count 10, totalQuantity 7 and maxRateQuantity 5 give availableRate 3, so the
        // result is min(3, 5) = 3 without overselling and 5 with it.
        val availableCount = this.style.event?.countAvailable ?: this.maxRateQuantity
        val availableRate = maxOf(0, availableCount - totalQuantity)
        return if (PrefsHelper.isOversellingEnabled) this.maxRateQuantity
        else minOf(availableRate, this.maxRateQuantity)
    }

    val maxDiffedQuantity: Int
        get() {
            // The cast throws for header or warning rows, so this must only be read on RATE rows,
            // as must maxRateQuantity, minRateQuantity and priceString.
            val style = this.style as CellStyle.RATE
            // Sums the quantities of every other capacity in the booking, leaving out this event
            // and rate pair so this row's own quantity does not shrink the room left for it.
            val quantity = BoxOfficeApp.store.state.bookingState.capacityViewModels
                .filter {
                    it.capacity?.combinedID != Capacity.combinedID(
                        style.event?.id,
                        style.rate?.id
                    )
                }
                .map { it.quantity }.sum()
            return this@SellRateViewModel._calculateMaxQuantity(quantity)
        }

    val maxBookableQuantity: Int
        get() {
            if (this.style !is CellStyle.RATE) return 0
            // Unlike maxDiffedQuantity, this passes the booking's total, which includes this row's
            // own quantity.
            return this._calculateMaxQuantity(BoxOfficeApp.store.state.bookingState.totalQuantity)
        }

    val maxRateQuantity: Int
        get() {
            val style = this.style as CellStyle.RATE
            // With overselling the cap is at least 50, or the rate's maxTickets if larger; without
            // it, the smaller of maxTickets and the capacity's count, each defaulting to 50. E.g.
            // maxTickets null and countAvailable 8 give 8 normally and 50 when overselling.
            return if (PrefsHelper.isOversellingEnabled) {
                maxOf(style.rate?.maxTickets ?: 0, 50)
            } else {
                minOf(
                    style.rate?.maxTickets ?: 50,
                    style.capacity.countAvailable ?: style.rate?.maxTickets ?: 50
                )
            }
        }

    val minRateQuantity: Int
        get() = (this.style as CellStyle.RATE).rate?.minTickets ?: 0
    // endregion

    // region Helper Methods
    fun configureState() {
        if (this.style !is CellStyle.RATE) {
            this.state = CapacityState.NORMAL
            return
        }

        val isOversellingEnabled = PrefsHelper.isOversellingEnabled
        val bookingState = BoxOfficeApp.store.state.bookingState

        // True when the booking has no event or this row's event has no id, so only a known,
        // different event id disables the row.
        val matchesEventId = bookingState.event?.let { bookingEvent ->
            this.style.event?.id?.let { bookingEvent.id == it }
        } ?: true

        // The first matching branch wins, so both sold-out checks take precedence over DISABLED
        // and MAX_QUANTITY; e.g. quantity 0 with maxBookableQuantity 0 yields SOLD_OUT_INITIALLY
        // even for a row of another event.
        this.state = when {
            // no overselling, backend out of capacity, local out of capacity
            !isOversellingEnabled && this.maxBookableQuantity == 0 && this.currentQuantity == 0 -> CapacityState.SOLD_OUT_INITIALLY

            // no overselling, can't add any more
            !isOversellingEnabled && this.currentQuantity >= this.maxDiffedQuantity -> CapacityState.SOLD_OUT

            // another event, different rate
            !matchesEventId -> CapacityState.DISABLED

            // max quantity for this kind of ticket
            this.currentQuantity >= this.maxRateQuantity -> CapacityState.MAX_QUANTITY

            else -> CapacityState.NORMAL
        }
    }

    val priceString: String
        get() {
            val style = this.style as CellStyle.RATE
            // A set displayPrice overrides the rate's sourcePrice; the last argument is true only
            // for pay-what-you-want rates.
            val price = this.displayPrice ?: style.rate?.sourcePrice
            val currency = style.rate?.sourceCurrency.orEmpty()
            return CurrencyHelper.toCurrencyString(
                price,
                currency,
                false,
                true,
                (style.rate?.type == RateType.PAY_WHAT_YOU_WANT)
            )
        }

    /**
     * Header rows match on all three strings, rate rows on event id, rate id and state, and
     * warning rows always match each other; mixed styles never match, and quantities, prices and
     * countAvailable are never compared.
     */
    fun equalsIgnoringCount(other: SellRateViewModel?): Boolean {
        if (other !is SellRateViewModel) return false

        when {
            this.style is CellStyle.HEADER && other.style is CellStyle.HEADER -> {
                if (this.style.title != other.style.title) return false
                if (this.style.dateString != other.style.dateString) return false
                if (this.style.timeString != other.style.timeString) return false
            }

            this.style is CellStyle.RATE && other.style is CellStyle.RATE -> {
                if (this.style.event?.id != other.style.event?.id) return false
                if (this.style.rate?.id != other.style.rate?.id) return false
                if (this.state != other.state) return false
            }

            this.style is CellStyle.WARNING && other.style is CellStyle.WARNING -> {
            }

            else -> return false
        }
        return true
    }
    // endregion
}
