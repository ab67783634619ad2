// Stand-in for the card-reader SDK's API error body (external.serialization.InnerError).
package com.stripe.stripeterminal.external.serialization

data class InnerError(
    val type: String? = null,
    val code: String? = null,
    val message: String? = null,
    val param: String? = null,
    val decline_code: String? = null,
)
