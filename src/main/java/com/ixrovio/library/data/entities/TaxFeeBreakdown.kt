/*
 * Holds one tax or fee line from a response. It has no JsonCreator, so Jackson uses the
 * no-argument constructor. The empty-string and zero defaults stay only for keys missing from the
 * payload, because an explicit JSON null still overwrites them.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonProperty
import com.ixrovio.library.data.JsonResponse

@JsonResponse(collectionKeys = ["taxes", "fees"],
        rootKeys = ["tax", "fee"])
class TaxFeeBreakdown {
    @JsonProperty("type")
    var type: String? = ""

    @JsonProperty("amount")
    var amount: Double? = 0.0

    @JsonProperty("src_amount")
    var sourceAmount: Double? = 0.0

    @JsonProperty("description")
    var description: String? = ""

    @JsonProperty("src_price")
    var sourcePrice: Double? = 0.0

    @JsonProperty("formatted_src_price")
    var formattedSourcePrice: String? = ""

    @JsonProperty("created_at")
    var createdAt: String? = ""

    @JsonProperty("base_amount")
    var baseAmount: Double? = 0.0

    @JsonProperty("base_price")
    var basePrice: Double? = 0.0
}
