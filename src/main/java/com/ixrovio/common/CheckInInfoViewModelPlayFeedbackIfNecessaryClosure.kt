/*
 * A singleton function object that returns a fixed message saying feedback plays.
 */
package com.ixrovio.common

internal object CheckInInfoViewModelPlayFeedbackIfNecessaryClosure : () -> String {
    override fun invoke() = "Playing feedback"
}
