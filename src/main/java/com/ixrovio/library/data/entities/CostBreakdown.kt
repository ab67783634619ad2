/*
 * Cost breakdown for a purchase, in its source currency, with nested lists for cost items,
 * discounts, taxes and fees. Jackson sets the scalar amounts directly, while the id-list setters
 * turn server ids into instances through ModelManager. isFree and the string getters derive
 * display values from those amounts with CurrencyHelper.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.data.Entity
import com.ixrovio.library.managers.ModelManager

open class CostBreakdown : Entity() {
    @JsonProperty("cost_item_cost_breakdowns")
    var costItemCostBreakdowns: List<CostItemCostBreakdown>? = null

    @JsonProperty("discount_cost_breakdowns")
    var discountCostBreakdowns: List<DiscountCostBreakdown>? = null

    @JsonProperty("fees")
    var fees: List<TaxFeeBreakdown>? = null

    @JvmField
    @JsonProperty("src_currency")
    var sourceCurrency: String? = null

    @JvmField
    @JsonProperty("src_discount")
    var sourceDiscount: Double? = null

    @JsonProperty("src_fee")
    var sourceFee: Double? = null

    @JsonProperty("src_payment")
    var sourcePayment: Double? = null

    @JvmField
    @JsonProperty("src_price")
    var sourcePrice: Double? = null

    @JsonProperty("src_service_charge")
    var sourceServiceCharge: Double? = null

    @JsonProperty("src_subtotal")
    var sourceSubtotal: Double? = null

    @JsonProperty("taxes")
    var taxes: List<TaxFeeBreakdown>? = null

    /**
     * A nonzero payment always means not free. Otherwise the result depends only on the price:
     * null or zero gives true. Example: price 10 with payment 0 gives false, while price null with
     * payment null gives true.
     */
    val isFree: Boolean
        get() {
            val free: Boolean
            val price = sourcePrice
            if (price != null) {
                free = CurrencyHelper.isZero(price)
            } else {
                free = true
            }

            val payment = sourcePayment
            if (payment != null && !CurrencyHelper.isZero(payment)) {
                return false
            } else {
                return free
            }
        }

    /**
     * Formats the payment in sourceCurrency.
     */
    val sourcePaymentString: String
        get() {
            return CurrencyHelper.toCurrencyString(sourcePayment, sourceCurrency, false)
        }

    val sourceServiceChargeString: String
        get() {
            return CurrencyHelper.toCurrencyString(sourceServiceCharge, sourceCurrency, false)
        }

    /**
     * Replaces the whole list on each call rather than merging. The setter is open, so subclasses
     * can change how ids are resolved.
     */
    @JsonProperty("cost_item_cost_breakdown_ids")
    open fun setCostItemCostBreakdownIds(ids: List<String>?) {
        costItemCostBreakdowns = ModelManager.getInstance().getOrCreateList(
            ids,
            CostItemCostBreakdown::class.java
        )
    }

    /**
     * Same as the cost-item setter, applied to discount breakdowns.
     */
    @JsonProperty("discount_cost_breakdown_ids")
    open fun setDiscountCostBreakdownIds(ids: List<String>?) {
        discountCostBreakdowns = ModelManager.getInstance().getOrCreateList(
            ids,
            DiscountCostBreakdown::class.java
        )
    }

    companion object {
        @JsonCreator
        fun create(@JsonProperty("id") id: String?): CostBreakdown {
            val orCreate: CostBreakdown? =
                ModelManager.getInstance().getOrCreate(id, CostBreakdown::class.java)
            return orCreate ?: CostBreakdown()
        }
    }
}
