/*
 * Breakdown entry for one cost item, read from JSON, with its price fields coming from
 * CostBreakdown. Jackson obtains instances from ModelManager by id instead of calling a
 * constructor. The cost_item_id and rate_id setters replace raw ids with CostItem and Rate objects
 * from the same manager. Two methods turn the price into currency text.
 */
package com.ixrovio.library.data.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixrovio.library.common.helpers.CurrencyHelper;
import com.ixrovio.library.data.JsonResponse;
import com.ixrovio.library.managers.ModelManager;

@JsonResponse(rootKeys = { CostItemCostBreakdown.ROOT_KEY }, collectionKeys = { CostItemCostBreakdown.COLLECTION_KEY })
public class CostItemCostBreakdown extends CostBreakdown {

    public static final String ROOT_KEY = "cost_item_cost_breakdown";
    public static final String COLLECTION_KEY = "cost_item_cost_breakdowns";

    // Subtracts the per-unit discount, if any, before multiplying by Qty. Price 10.0, discount 2.0
    // and Qty 3 give 24.0. sourcePrice must be non-null.
    public String getPriceStringForQty(int Qty) {
        Double toDisplay = this.sourcePrice;
        if (this.sourceDiscount != null) {
            toDisplay -= this.sourceDiscount;
        }
        toDisplay *= Qty;

        // Passes false where getPriceString passes includeCurrencyCode.
        return CurrencyHelper.toCurrencyString(
                toDisplay,
                this.sourceCurrency,
                false
        );
    }

    // Formats the undiscounted unit price, unlike getPriceStringForQty.
    public String getPriceString(boolean includeCurrencyCode) {
        return CurrencyHelper.toCurrencyString(
               this.sourcePrice,
                this.sourceCurrency,
                includeCurrencyCode
        );
    }

    // region Attributes
    @JsonProperty("description")
    public String description;

    // region Relationships
    @JsonProperty("rate")
    public Rate rate;

    @JsonProperty("cost_item")
    public CostItem costItem;

    @JsonProperty("option_name")
    public String optionName;
    //endregion

    // endregion

    // region JSON creation
    @JsonCreator
    public static CostItemCostBreakdown create(@JsonProperty("id") String id){
        // Field values from the JSON are written onto whatever object getOrCreate returns for this
        // id.
        return ModelManager.Companion.getInstance().getOrCreate(id, CostItemCostBreakdown.class);
    }
    // endregion

    // region Relationship setters
    @JsonProperty("cost_item_id")
    public void setCostItemId(String costItemId) {
        // Only the CostItem obtained for this id is kept; the raw id is not stored.
        this.costItem = ModelManager.Companion.getInstance().getOrCreate(
                costItemId,
                CostItem.class);
    }

    @JsonProperty("rate_id")
    public void setRateId(String rateId) {
        this.rate = ModelManager.Companion.getInstance().getOrCreate(
                rateId,
                Rate.class);
    }
    // endregion
}
