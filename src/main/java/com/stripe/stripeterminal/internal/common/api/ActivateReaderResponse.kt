/*
 * Models the body returned when a reader is activated, which the Moshi adapters below decode.
 * Every property has a default, so any key may be absent, and the two session tokens use
 * differently named JSON keys.
 */
package com.stripe.stripeterminal.internal.common.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class ActivateReaderResponse(
    val accountRef: AccountReference? = null,
    val accountId: String? = null,
    val livemode: Boolean = false,
    val readerId: String? = null,
    val stripeSessionToken: String? = null,
    @Json(name = "sdkRpcSessionToken") val rpcSessionToken: String? = null,
    @Json(name = "readerRpcSessionToken") val readerSessionToken: String? = null,
    val connectionContextId: String? = null
) {
    @JsonClass(generateAdapter = true)
    internal class AccountReference(
        val storeId: String? = null
    )
}
