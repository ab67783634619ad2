/*
 * Entity for a membership in an organization, read from JSON. It holds state, role name, many
 * nullable permission flags, contact details, an activation date, and links to organization,
 * listings and user. Jackson gets the instance from ModelManager by id. The organization_id setter
 * keeps the raw id and also resolves an Organization object, while listing_ids resolves to Listing
 * objects. The organization and listings can also arrive embedded under their own keys.
 */
package com.ixrovio.library.data.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.ixrovio.library.data.Entity;
import com.ixrovio.library.data.JsonResponse;
import com.ixrovio.library.data.enums.MembershipState;
import com.ixrovio.library.data.serialization.DateDeserializer;
import com.ixrovio.library.data.serialization.DateSerializer;
import com.ixrovio.library.managers.ModelManager;

import java.util.Date;
import java.util.List;

@JsonResponse(rootKeys = { Membership.ROOT_KEY }, collectionKeys = { Membership.COLLECTION_KEY })
public class Membership extends Entity {

    public static final String ROOT_KEY = "membership";
    public static final String COLLECTION_KEY = "memberships";

    // setOrganizationId also writes this field under the same JSON name.
    @JsonProperty("organization_id")
    public String organizationId;

    @JsonProperty("state")
    public MembershipState state;

    @JsonProperty("role_name")
    public String roleName;

    // Permission flags are boxed Booleans, so handle null before unboxing, for example with
    // Boolean.TRUE.equals.
    @JsonProperty("attendees")
    public Boolean attendees;

    @JsonProperty("manage_overview")
    public Boolean manageOverview;

    @JsonProperty("promote")
    public Boolean promote;

    @JsonProperty("orders")
    public Boolean orders;

    @JsonProperty("design")
    public Boolean design;

    @JsonProperty("check_in")
    public Boolean checkIn;

    @JsonProperty("manage")
    public Boolean manage;

    @JsonProperty("admin")
    public Boolean admin;

    @JsonProperty("add_attendees")
    public Boolean addAttendees;

    @JsonProperty("deletable")
    public Boolean deletable;

    @JsonProperty("edit")
    public Boolean edit;

    @JsonProperty("creatable")
    public Boolean creatable;

    @JsonProperty("transition")
    public Boolean transition;

    @JsonProperty("report")
    public Boolean report;

    @JsonProperty("all_listings")
    public Boolean allListings;

    @JsonProperty("attendees_report")
    public Boolean attendeesReport;

    @JsonProperty("approvals_report")
    public Boolean approvalsReport;

    @JsonProperty("check_ins_report")
    public Boolean checkInsReport;

    @JsonProperty("guests_report")
    public Boolean guestsReport;

    @JsonProperty("orders_report")
    public Boolean ordersReport;

    @JsonProperty("cost_items_report")
    public Boolean costItemsReport;

    @JsonProperty("cancellations_report")
    public Boolean cancellationsReport;

    @JsonProperty("email")
    public String email;

    @JsonProperty("token")
    public String token;

    @JsonProperty("receives_emails")
    public Boolean receivesEmails;

    // Converted with the project's DateSerializer and DateDeserializer rather than Jackson's
    // default date handling.
    @JsonProperty("activated_at")
    @JsonSerialize(using = DateSerializer.class)
    @JsonDeserialize(using = DateDeserializer.class)
    public Date activatedAt;

    // Set either from an embedded organization object or by setOrganizationId, and whichever
    // Jackson processes last wins.
    @JsonProperty("organization")
    public Organization organization;

    // Can be filled from embedded listings or from listing_ids through setListingIds.
    @JsonProperty("listings")
    public List<Listing> listings;

    @JsonProperty("user")
    public User user;

    // region JSON creation
    @JsonCreator
    public static Membership create(@JsonProperty("id") String id){
        return ModelManager.Companion.getInstance().getOrCreate(id, Membership.class);
    }
    // endregion

    // region Relationship setters
    @JsonProperty("organization_id")
    public void setOrganizationId(String id) {
        // Keeps the raw id alongside the resolved object so the two stay in step.
        this.organizationId = id;
        this.organization = ModelManager.Companion.getInstance().getOrCreate(
                id,
                Organization.class);
    }

    @JsonProperty("listing_ids")
    public void setListingIds(List<String> ids) {
        // Replaces the whole list on each call; the ids map to Listing objects through
        // ModelManager.
        this.listings = ModelManager.Companion.getInstance().getOrCreateList(
                ids,
                Listing.class);
    }
    // endregion
}
