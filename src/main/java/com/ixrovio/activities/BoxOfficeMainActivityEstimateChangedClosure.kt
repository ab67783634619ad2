/*
 * Builds a log message from the estimate reference's current value, read when invoked.
 */
package com.ixrovio.activities

import java.util.concurrent.atomic.AtomicReference

internal class BoxOfficeMainActivityEstimateChangedClosure(private val incomingEstimate: AtomicReference<String?>) : () -> String {
    override fun invoke(): String  = "Estimate changed: ${incomingEstimate.get()}"
}
