/*
 * Entity read from JSON for one discount line in a breakdown: a description plus a price in source
 * and base form. Jackson gets each instance from ModelManager by id through create rather than a
 * constructor.
 */
package com.ixrovio.library.data.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixrovio.library.data.Entity;
import com.ixrovio.library.data.JsonResponse;
import com.ixrovio.library.managers.ModelManager;

@JsonResponse(rootKeys = { DiscountCostBreakdown.ROOT_KEY }, collectionKeys = { DiscountCostBreakdown.COLLECTION_KEY })
public class DiscountCostBreakdown extends Entity {

    // region Constants
    public static final String ROOT_KEY = "discount_cost_breakdown";
    public static final String COLLECTION_KEY = "discount_cost_breakdowns";
    // endregion

    // region Attributes
    @JsonProperty("id")
    public String id;

    @JsonProperty("description")
    public String description;

    // Both prices are boxed Doubles and can be null; no conversion between them happens here.
    @JsonProperty("src_price")
    public Double sourcePrice;

    @JsonProperty("base_price")
    public Double basePrice;
    // endregion

    // region JSON creation
    @JsonCreator
    public static DiscountCostBreakdown create(@JsonProperty("id") String id){
        // Field values from the JSON are written onto whatever object getOrCreate returns for this
        // id.
        return ModelManager.Companion.getInstance().getOrCreate(id, DiscountCostBreakdown.class);
    }
    // endregion
}
