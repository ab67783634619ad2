/*
 * Report entity holding ticket statistics for a listing: attendee and check-in counts, share maps
 * keyed by category name, top discount and referral codes, and mean values. Jackson gets the
 * instance from ModelManager by id through create. EventReport links to it through its
 * tickets_report_id setter.
 */
package com.ixrovio.library.data.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixrovio.library.data.Entity;
import com.ixrovio.library.data.JsonResponse;
import com.ixrovio.library.managers.ModelManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonResponse(rootKeys = { TicketsReport.ROOT_KEY }, collectionKeys = { TicketsReport.COLLECTION_KEY })
public final class TicketsReport extends Entity {

    public static final String ROOT_KEY = "tickets_report";
    public static final String COLLECTION_KEY = "tickets_reports";

    // region Attributes
    @JsonProperty("listing_id")
    public String listingId;

    @JsonProperty("attendee_count")
    public Integer attendeeCount;

    @JsonProperty("cost_items_checked_in_count")
    public Integer costItemsCheckedInCount;

    // Each share map gives a count per string key, with the keys taken from the JSON unchanged.
    @JsonProperty("gender_share")
    public Map<String, Integer> genderShare;

    @JsonProperty("ticket_locations")
    public Map<String, Integer> ticketLocations;

    @JsonProperty("origin_client_share")
    public Map<String, Integer> originClientShare;

    // Discount codes are untyped maps and referral codes untyped objects, so callers must cast.
    @JsonProperty("top_discount_codes")
    public List<HashMap<String, Object>> topDiscountCodes;

    @JsonProperty("top_referral_codes")
    public List<Object> topReferralCodes;

    @JsonProperty("mean_cost_items_count")
    public Integer meanCostItemsCount;

    @JsonProperty("mean_cost_item_amount")
    public Integer meanCostItemAmount;

    @JsonProperty("mean_ticket_price")
    public Integer meanTicketPrice;

    @JsonProperty("mean_purchase_hour")
    public Integer meanPurchaseHour;
    // endregion

    // region JSON creation
    @JsonCreator
    public static TicketsReport create(@JsonProperty("id") String id) {
        // Field values from the JSON are written onto whatever object getOrCreate returns for this
        // id.
        return ModelManager.Companion.getInstance().getOrCreate(id, TicketsReport.class);
    }
    // endregion
}
