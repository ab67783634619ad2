// Stand-in for the card-reader SDK's SdkResponse (com.stripe.stripeterminal.log): how an SDK operation ended, as
// it is logged: succeeded (with what it gave), failed (with the error) or cancelled.
package com.stripe.stripeterminal.log

import com.stripe.stripeterminal.external.models.TerminalException

class SdkResponse private constructor(val outcome: String, val details: String = "") {
    override fun toString() = if (details.isEmpty()) outcome else "$outcome: $details"

    companion object {
        fun success() = SdkResponse("success")
        fun success(result: Any) = SdkResponse("success", result.javaClass.simpleName)
        fun failure(e: TerminalException) = SdkResponse("failure", "${e.errorCode} ${e.errorMessage}")
        fun canceled() = SdkResponse("canceled")
    }
}
