/*
 * Models a ticket as a Jackson-mapped entity whose instances are shared through ModelManager. The
 * JSON creator looks up or creates the object for an id, and the id setters link users, events,
 * listings, cost items and cost breakdowns to their shared instances. Derived getters read those
 * links to group cost item breakdowns by rate id, decide whether the ticket is free, build host
 * field groups, and produce Stripe amounts and metadata. All derived values are recomputed on each
 * read except host field groups, which are cached after first access.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.data.enums.PaymentState
import com.ixrovio.library.data.enums.ProviderSourceClient
import com.ixrovio.library.data.enums.TicketState
import com.ixrovio.library.data.models.HostFieldGroup
import com.ixrovio.library.data.serialization.DateDeserializer
import com.ixrovio.library.data.serialization.DateSerializer
import com.ixrovio.library.managers.ModelManager
import java.util.Date
import kotlin.math.roundToLong

@JsonResponse(collectionKeys = ["tickets"], rootKeys = ["ticket"])
class Ticket : Entity() {

    @JsonProperty("buyer_email") var buyerEmail: String? = null
    @JsonProperty("provider_source_type") var providerSourceType: String? = null
    @JsonProperty("provider_source_client") var providerSourceClient: ProviderSourceClient? = null
    @JsonProperty("state") var state: TicketState? = null
    @JsonProperty("payment_state") var paymentState: PaymentState? = null
    @JsonProperty("cost_breakdown") var costBreakdown: TicketCostBreakdown? = null
    @JsonProperty("cost_item_cost_breakdowns") var costItemCostBreakdowns: List<CostItemCostBreakdown>? = null
    /**
     * Backing store for hostFieldGroups. It is set either directly by setHostFieldIds or lazily
     * from costItems, and once non-null it is never rebuilt.
     */
    private var _hostFieldGroups: MutableList<HostFieldGroup>? = null
    @JsonProperty("cost_items") var costItems: MutableList<CostItem>? = null
    @JsonProperty("user") var user: User? = null
    @JsonProperty("event") var event: Event? = null
    @JsonProperty("listing") var listing: Listing? = null
    @JsonProperty("price") var price: Double? = null
    @JsonProperty("start") @JsonDeserialize(using = DateDeserializer::class) @JsonSerialize(using = DateSerializer::class) var start: Date? = null
    @JsonProperty("end") @JsonDeserialize(using = DateDeserializer::class) @JsonSerialize(using = DateSerializer::class) var end: Date? = null
    @JsonProperty("estimate_id") var estimateId: String? = null

    /**
     * Groups the top-level breakdowns by rate id, keeping each list in input order, so rate ids A,
     * A, B give {A: [first, second], B: [third]}. When the top-level list is null or empty, it
     * returns the grouping of the breakdowns nested in costBreakdown instead.
     */
    val costItemsByRateId: HashMap<String, MutableList<CostItemCostBreakdown>>
        get() {
            if (costItemCostBreakdowns == null || costItemCostBreakdowns!!.isEmpty()) {
                return costItemCostBreakdownsByRateId
            }

            val rateIdToCostItems: HashMap<String, MutableList<CostItemCostBreakdown>> =
                HashMap<String, MutableList<CostItemCostBreakdown>>()

            costItemCostBreakdowns!!.forEach { ciBreakdown ->
                if (!rateIdToCostItems.containsKey(ciBreakdown.rate.id)) {
                    rateIdToCostItems[ciBreakdown.rate.id] = mutableListOf()
                }
                rateIdToCostItems[ciBreakdown.rate.id]?.add(ciBreakdown)
            }

            return rateIdToCostItems
        }

    /**
     * Applies the same grouping to costBreakdown's nested breakdowns, skipping entries without a
     * rate. It returns an empty map when the breakdown or its list is null.
     */
    val costItemCostBreakdownsByRateId: HashMap<String, MutableList<CostItemCostBreakdown>>
        get() {
            val rateIdToCostItems: HashMap<String, MutableList<CostItemCostBreakdown>> =
                HashMap<String, MutableList<CostItemCostBreakdown>>()

            if (costBreakdown != null && costBreakdown!!.costItemCostBreakdowns != null) {
                costBreakdown!!.costItemCostBreakdowns!!.forEach { ciBreakdown ->
                    if (ciBreakdown.rate != null) {
                        if (!rateIdToCostItems.containsKey(ciBreakdown.rate.id)) {
                            rateIdToCostItems[ciBreakdown.rate.id] = mutableListOf()
                        }
                        rateIdToCostItems[ciBreakdown.rate.id]?.add(ciBreakdown)
                    }
                }
            }

            return rateIdToCostItems
        }

    /**
     * A ticket is free unless some cost item breakdown reports not free, so a missing breakdown or
     * an empty list counts as free. A zero source payment makes the ticket free even when an item
     * is not.
     */
    fun isFree(): Boolean {
        val anyCItemNotFree: Boolean =
            costBreakdown?.costItemCostBreakdowns?.any { ciBreakdown -> !ciBreakdown.isFree } == true

        val paymentIsZero = costBreakdown?.sourcePayment?.let { CurrencyHelper.isZero(it) }

        return !anyCItemNotFree || (paymentIsZero == true)
    }

    // Replaces the host field groups with a single group built from the given host field ids
    @JsonProperty("host_field_ids")
    fun setHostFieldIds(ids: MutableList<String>?) {
        // Each id resolves to its shared HostField, and the single group gets a new Rate instance.
        val fields = ModelManager.getInstance()
            .getOrCreateList(ids, HostField::class.java)
        _hostFieldGroups = arrayListOf(HostFieldGroup(fields, Rate()))
    }

    /**
     * Built on first read from costItems, numbering each item's group from 1 in list order, so
     * three items get indexes 1, 2 and 3. The index is written onto the cost item's own group
     * object, and later changes to costItems are not seen because the list is cached.
     */
    val hostFieldGroups: List<HostFieldGroup>?
        get() {
            if (_hostFieldGroups == null) {
                _hostFieldGroups = ArrayList()
                if (costItems != null) {
                    for (i in costItems!!.indices) {
                        val hostFieldGroup = costItems!![i].getHostFieldGroup()
                        hostFieldGroup.index = i + 1
                        _hostFieldGroups!!.add(hostFieldGroup)
                    }
                }
            }
            return _hostFieldGroups
        }

    fun getAccountType(): AccountType? {
        return listing?.accountType
    }

    @JsonProperty("cost_breakdown_id")
    fun setCostBreakdownId(id: String?) {
        costBreakdown = ModelManager
            .getInstance()
            .getOrCreate(id, TicketCostBreakdown::class.java)
    }

    @JsonProperty("cost_item_ids")
    fun setCostItemIds(ids: MutableList<String>?) {
        costItems = ModelManager
            .getInstance()
            .getOrCreateList(ids, CostItem::class.java)?.toMutableList()
    }

    val currency: String?
        get() {
            return listing?.sourceCurrency
        }

    /**
     * Source payment in hundredths of the currency unit, or null when the breakdown or payment is
     * absent. Rounding matters here: 19.99 * 100 is slightly below 1999 as a double, and
     * roundToLong still gives 1999.
     */
    val stripePaymentAmount: Long?
        get() = costBreakdown?.sourcePayment?.times(100)?.roundToLong()

    val stripeFeeAmount: Long?
        get() = costBreakdown?.sourceServiceCharge?.times(100)?.roundToLong()

    /**
     * Each entry is added only when its value is non-null, so keys can be missing. The event name
     * comes from the listing title, not from event.
     */
    val stripeMetadata: Map<String, String>
        get() {
            val metadata = mutableMapOf<String, String>()

            listing?.host?.id?.let { metadata["host_id"] = it }

            listing?.host?.name?.let { metadata["host_name"] = it }

            listing?.host?.email?.let { metadata["host_email"] = it }

            user?.id?.let { metadata["buyer_id"] = it }

            user?.name?.let { metadata["buyer_name"] = it }

            listing?.title?.let { metadata["event_name"] = it }

            return metadata
        }

    /**
     * Only an unpaid ticket needs polling, and a null state returns false.
     */
    fun getNeedsPoll(): Boolean {
        return state == TicketState.UNPAID
    }

    // Helpers

    @JsonProperty("listing_id")
    fun setListingId(id: String?) {
        // Like the other id setters, this lets JSON that carries only an id link to the shared
        // instance for that id.
        listing = ModelManager
            .getInstance()
            .getOrCreate(id, Listing::class.java)
    }

    @JsonProperty("user_id")
    fun setUserId(id: String?) {
        user = ModelManager
            .getInstance()
            .getOrCreate(id, User::class.java)
    }

    @JsonProperty("event_id")
    fun setEventId(id: String?) {
        event = ModelManager
            .getInstance()
            .getOrCreate(id, Event::class.java)
    }

    companion object {
        const val ROOT_KEY: String = "ticket"
        const val COLLECTION_KEY: String = "tickets"

        @JvmStatic
        @JsonCreator
        fun create(
            @JsonProperty("id") id: String?
        ): Ticket {
            // Returning the existing instance for the id makes Jackson fill in that shared object.
            // A fresh, unregistered Ticket is used when the manager returns null.
            return ModelManager
                .getInstance()
                .getOrCreate(id, Ticket::class.java) ?: Ticket()
        }
    }
}
