/*
 * Models a purchased ticket line mapped from JSON under either the cost-item or the check-in keys.
 * It holds guest details, price, check-in state and links to its event, rate, ticket, user and
 * host fields. Jackson builds instances through create, which asks ModelManager for the object
 * already held for that id, so repeated payloads update one shared instance. The *_id setters
 * resolve related objects the same way. Helpers then read these fields for guest-name formatting,
 * redemption balance and limits, refund permission and the event's time zone, while mock assembles
 * a filled-in instance without going through JSON.
 */
package com.ixrovio.library.data.entities

import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.ixrovio.library.R
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.data.enums.CheckInState
import com.ixrovio.library.data.enums.ReleaseState
import com.ixrovio.library.data.enums.TicketState
import com.ixrovio.library.data.models.HostFieldGroup
import com.ixrovio.library.data.serialization.DateDeserializer
import com.ixrovio.library.data.serialization.DateSerializer
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.managers.ModelManager
import java.util.Date
import java.util.TimeZone
import java.util.UUID

@DebugLoggingEnabled(false)
@JsonResponse(collectionKeys = [CostItem.COLLECTION_KEY, CostItem.CHECK_IN_COLLECTION_KEY], rootKeys = [CostItem.ROOT_KEY, CostItem.CHECK_IN_ROOT_KEY])
class CostItem : Entity() {

    companion object {
        const val COLLECTION_KEY = "cost_items"
        const val ROOT_KEY = "cost_item"

        /**
         * Check-in payload keys, listed in the class's JsonResponse annotation so those responses
         * also map to CostItem.
         */
        const val CHECK_IN_COLLECTION_KEY = "cost_item_check_ins"
        const val CHECK_IN_ROOT_KEY = "cost_item_check_in"
        const val THIRD_PARTY_COLLECTION_KEY = "third_party_tickets"
        const val ADD_ON_COLLECTION_KEY = "add_ons"

        /**
         * With defaults this yields a paid, checked-out item with a random id and QR token and
         * fresh Listing, Rate and Event mocks; every argument can be overridden.
         */
        fun mock(objectID: String = UUID.randomUUID().toString(),
                 qrCode: String = UUID.randomUUID().toString(),
                 importSource: String? = null,
                 prevCheckInState: CheckInState = CheckInState.CHECKED_OUT,
                 checkInState: CheckInState = CheckInState.CHECKED_OUT,
                 previousCheckedInAt: Date? = null,
                 checkedInAt: Date? = null,
                 onlineRedemptionBalance: Int = 0,
                 state: TicketState = TicketState.PAID,
                 ticketState: TicketState = TicketState.PAID,
                 offlineRedemptionBalance: Int? = null,

                 listing: Listing? = Listing.mock(),
                 rate: Rate? = Rate.mock(),
                 event: Event? = Event.mock()): CostItem {

            val costItem = CostItem().apply {
                id = objectID
                this.qrToken = qrCode
                this.importSource = importSource

                guestFirstName = "John"
                guestLastName = "Smith"
                guestEmail = "test@mail.example"

                // The parameters shadow the same-named properties here. Price falls back to 10.00
                // when rate or its sourcePrice is null. Currency is read before the listing
                // argument is attached below, so it comes from the event's own listing, or "CAD"
                // when there is none.
                sourcePrice = rate?.sourcePrice ?: 10.00
                sourceCurrency = event?.listing?.sourceCurrency ?: "CAD"

                this.checkInState = checkInState
                this.previousCheckInState = prevCheckInState

                this.checkedInAt = checkedInAt
                this.previousCheckedInAt = previousCheckedInAt

                this.onlineRedemptionBalance = onlineRedemptionBalance
                this.state = state
                this.ticketState = ticketState
                this.offlineRedemptionBalance = offlineRedemptionBalance

                this.rate = rate
                this.event = event
            }

            // Points both rate and event at the same listing. When listing is null this is skipped
            // and each keeps whatever listing its own mock gave it.
            listing?.let {
                costItem.rate?.listing = it
                costItem.event?.listing = it
            }

            return costItem
        }

        @JvmStatic
        @JsonCreator
        fun create(@JsonProperty("id") id: String?): CostItem {
            // ModelManager returns the instance already held for this id, so Jackson fills that
            // shared object; if the result is null or not a CostItem, a new unshared instance is
            // used instead.
            return ModelManager.instance.getOrCreate(id, CostItem::class.java) as? CostItem ?: CostItem()
        }
    }

    @JsonProperty("import_source") var importSource: String? = null
    @JsonProperty("user") var user: User? = null
    @JsonProperty("ticket") var ticket: Ticket? = null
    @JsonProperty("guest_first_name") var guestFirstName: String? = null
    @JsonProperty("guest_last_name") var guestLastName: String? = null
    @JsonProperty("guest_email") var guestEmail: String? = null
    @JsonProperty("src_price") var sourcePrice: Double? = null
    @JsonProperty("discount_price") var sourceDiscountPrice: Double? = null
    @JsonProperty("discount") var discount: Double? = null
    @JsonProperty("src_currency") var sourceCurrency: String? = null
    @JsonProperty("qr_code") var qrToken: String? = null
    @JsonProperty("check_in_state") var checkInState: CheckInState? = null
    @JsonProperty("prev_check_in_state") var previousCheckInState: CheckInState? = null
    @JsonProperty("checked_in_at") @JsonSerialize(using = DateSerializer::class) @JsonDeserialize(using = DateDeserializer::class) var checkedInAt: Date? = null
    @JsonProperty("prev_checked_in_at") @JsonSerialize(using = DateSerializer::class) @JsonDeserialize(using = DateDeserializer::class) var previousCheckedInAt: Date? = null
    @JsonProperty("redemption_balance") var onlineRedemptionBalance: Int? = null
    @JsonProperty("event") var event: Event? = null
    @JsonProperty("rate") var rate: Rate? = null
    @JsonProperty("host_fields") var hostFields: List<HostField>? = null
    @JsonProperty("release_state") var releaseState: ReleaseState? = null
    @JsonProperty("state") var state: TicketState? = null
    @JsonProperty("ticket_state") var ticketState: TicketState? = null
    @JsonProperty("cost_breakdown") var costBreakdown: CostItemCostBreakdown? = null

    var offlineRedemptionBalance: Int? = null
    var isAddOn: Boolean = false

    enum class Type {
        COST_ITEM, ADDON
    }

    /**
     * Returns "John Smith" when both parts are present, "Smith" or "John" when only one is, and
     * otherwise the localized guest title. TextUtils.isEmpty is true for both null and "", so the
     * !! branches only see non-null text.
     */
    fun getGuestName(): String {
        val isFirstNameEmpty = TextUtils.isEmpty(guestFirstName)
        val isLastNameEmpty = TextUtils.isEmpty(guestLastName)

        return if (!isFirstNameEmpty && !isLastNameEmpty) {
            "$guestFirstName $guestLastName"
        } else if (!isLastNameEmpty) {
            guestLastName!!
        } else if (!isFirstNameEmpty) {
            guestFirstName!!
        } else {
            ContextManager.instance.appContext.resources.getString(R.string.common_guest_title)
        }
    }

    /**
     * Orders the name by last name first, e.g. "Smith, John"; single-part names and the empty-name
     * fallback match getGuestName.
     */
    fun getCommaSeparatedGuestName(): String {
        val isFirstNameEmpty = TextUtils.isEmpty(guestFirstName)
        val isLastNameEmpty = TextUtils.isEmpty(guestLastName)

        return if (!isFirstNameEmpty && !isLastNameEmpty) {
            "$guestLastName, $guestFirstName"
        } else if (!isLastNameEmpty) {
            guestLastName!!
        } else if (!isFirstNameEmpty) {
            guestFirstName!!
        } else {
            ContextManager.instance.appContext.resources.getString(R.string.common_guest_title)
        }
    }

    /**
     * A missing server balance counts as one redemption if the item is checked in, else zero. For
     * example, SCANNED_IN with null gives 1, CHECKED_OUT with null gives 0, and a stored 3 is
     * returned as is.
     */
    fun getOnlineRedemptionBalanceOrDefault(): Int {

        val isCheckedIn: Boolean = checkInState == CheckInState.MANUALLY_CHECKED_IN ||
                                        checkInState == CheckInState.SCANNED_IN

        return when {
            isCheckedIn && onlineRedemptionBalance == null -> 1
            onlineRedemptionBalance == null -> 0
            else -> onlineRedemptionBalance!!
        }
    }

    /**
     * Requires a signed-in user, returning false otherwise, whose id equals the event listing's
     * host id.
     */
    val permittedToRefund: Boolean
        get() {
            val currentUser = AuthManager.instance.currentUser ?: return false

            val isAdmin = currentUser.isAdmin
            val userId = currentUser.id
            val hostId = event?.listing?.host?.id
            val isHost = userId == hostId

            // After a join-team sign-in, refunds depend on that configuration's allowRefunds,
            // which is false when no configuration is stored; any other sign-in grants the
            // permission.
            val hasPermission = if (PrefsHelper.didSignInWithJoinTeam) {
                PrefsHelper.joinTeamConfiguration?.allowRefunds ?: false
            } else { true }

            // Admin status can stand in for a missing permission but not for being the host, and
            // any item with an import source is refused. For example, a host without join-team
            // permission who is admin gets true only if importSource is null or empty.
            return (isHost && (hasPermission || isAdmin == true)) && importSource.isNullOrEmpty()
        }

    /**
     * Jackson calls these setters when a payload carries ids instead of nested objects. Each one
     * resolves the id to ModelManager's shared instance; a null or wrong-typed result overwrites
     * the field with null.
     */
    @JsonProperty("event_id")
    fun setEventId(eventId: String?) {
        this.event = ModelManager.instance.getOrCreate(eventId, Event::class.java) as? Event
    }

    @JsonProperty("rate_id")
    fun setRateId(rateId: String?) {
        this.rate = ModelManager.instance.getOrCreate(rateId, Rate::class.java) as? Rate
    }

    @JsonProperty("cost_breakdown_id")
    fun setCostBreakdownId(costBreakdownId: String?) {
        this.costBreakdown = ModelManager.instance.getOrCreate(costBreakdownId, CostItemCostBreakdown::class.java) as? CostItemCostBreakdown
    }

    @JsonProperty("host_field_ids")
    fun setHostFieldIds(hostFieldIds: List<String>?) {
        // The list cast is unchecked, so element types are not verified here.
        this.hostFields = ModelManager.instance.getOrCreateList(hostFieldIds, HostField::class.java) as? List<HostField>
    }

    @JsonProperty("ticket_id")
    fun setTicketId(ticketId: String?) {
        this.ticket = ModelManager.instance.getOrCreate(ticketId, Ticket::class.java) as? Ticket
    }

    @JsonProperty("user_id")
    fun setUserId(userId: String?) {
        this.user = ModelManager.instance.getOrCreate(userId, User::class.java) as? User
    }

    /**
     * A new group is built on each call from the current host fields and rate.
     */
    fun getHostFieldGroup(): HostFieldGroup {
        return HostFieldGroup(hostFields, rate)
    }

    /**
     * Falls back to 1 when there is no rate or the rate sets no limit.
     */
    fun getMaxRedemptionsOrDefault(): Int {
        return rate?.maxRedemptions ?: 1
    }

    /**
     * Passes the event's listing, which is null when either the event or its listing is missing;
     * getTimeZoneOrDefault then picks the zone.
     */
    fun getTimeZone(): TimeZone {
        return event?.listing.getTimeZoneOrDefault()
    }
}
