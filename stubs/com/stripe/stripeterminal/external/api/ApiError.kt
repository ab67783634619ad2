// Stand-in for the card-reader SDK's API error envelope (external.api.ApiError): the JSON
// "error" object of a failed API call.
package com.stripe.stripeterminal.external.api

import com.stripe.stripeterminal.external.serialization.InnerError

data class ApiError(val error: InnerError?)
