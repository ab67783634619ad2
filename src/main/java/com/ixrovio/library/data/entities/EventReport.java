/*
 * Per-event report entity read from JSON. It holds sales, ticket and invitation counts, money
 * totals in one source currency, and per-date series kept as loose maps. Jackson gets the instance
 * by id from ModelManager. The rate_ids and tickets_report_id setters then replace raw ids with
 * Rate and TicketsReport objects from the same manager. toString returns the id.
 */
package com.ixrovio.library.data.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixrovio.library.data.Entity;
import com.ixrovio.library.data.JsonResponse;
import com.ixrovio.library.data.enums.EventState;
import com.ixrovio.library.managers.ModelManager;

import java.util.HashMap;
import java.util.List;

@JsonResponse(rootKeys = { EventReport.ROOT_KEY }, collectionKeys = { EventReport.COLLECTION_KEY })
public final class EventReport extends Entity {

    // These keys use hyphens, unlike the underscore keys of the other entities in this package.
    public static final String ROOT_KEY = "event-report";
    public static final String COLLECTION_KEY = "event-reports";

    // region Attributes
    @JsonProperty("slug")
    public String slug;

    @JsonProperty("title")
    public String title;

    @JsonProperty("src_currency")
    public String currency;

    @JsonProperty("state")
    public EventState state;

    @JsonProperty("unapproved_count")
    public Integer unapprovedCount;

    @JsonProperty("cost_items_sold")
    public Integer costItemsSold;

    @JsonProperty("tickets_sold")
    public Integer ticketsSold;

    @JsonProperty("invitations_sent")
    public Integer invitationsSent;

    @JsonProperty("invitations_by_date")
    public List<Object> invitationsByDate;

    // The date series are untyped maps, so callers must know the key names and cast the values
    // themselves.
    @JsonProperty("sales_by_date")
    public List<HashMap<String, Object>> salesByDate;

    @JsonProperty("tickets_by_date")
    public List<HashMap<String, Object>> ticketsByDate;

    // Totals are boxed Doubles and can be null, so check before doing arithmetic.
    @JsonProperty("total_amount_net")
    public Double totalAmountNet;

    @JsonProperty("total_amount_gross")
    public Double totalAmountGross;

    @JsonProperty("total_amount_discount")
    public Double totalAmountDiscount;

    @JsonProperty("total_fulfillment_amount")
    public Double totalFulfillmentAmount;

    @JsonProperty("total_fee")
    public Double totalFee;

    @JsonProperty("total_commission_included")
    public Double totalCommissionIncluded;

    @JsonProperty("total_taxes")
    public Double totalTaxes;
    // endregion

    // region Relationships
    public List<Rate> rates;

    // Set only through setTicketsReport, never from an embedded object.
    public TicketsReport ticketsReport;
    // endregion

    // region Relationship setters
    @JsonProperty("rate_ids")
    public void setRates(List<String> costItemRateIds) {
        // Each rate id is resolved through ModelManager's getOrCreateList, and no raw ids are
        // stored.
        this.rates = ModelManager.Companion.getInstance().getOrCreateList(costItemRateIds, Rate.class);
    }

    @JsonProperty("tickets_report_id")
    public void setTicketsReport(String ticketReport) {
        this.ticketsReport = ModelManager.Companion.getInstance().getOrCreate(
                ticketReport,
                TicketsReport.class);
    }
    // endregion

    // region JSON creation
    @JsonCreator
    public static EventReport create(@JsonProperty("id") String id) {
        return ModelManager.Companion.getInstance().getOrCreate(id, EventReport.class);
    }
    // endregion

    // region Object methods
    @Override
    public String toString() {
        // Returns null when the id is not set.
        return this.id;
    }
    // endregion
}
