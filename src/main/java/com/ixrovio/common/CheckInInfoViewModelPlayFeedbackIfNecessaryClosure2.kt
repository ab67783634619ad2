/*
 * A singleton function object that returns a fixed message saying feedback is skipped.
 */
package com.ixrovio.common

internal object CheckInInfoViewModelPlayFeedbackIfNecessaryClosure2 : () -> String {
    override fun invoke() = "Not playing feedback"
}
