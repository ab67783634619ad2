/*
 * Forwards each settings progress value to a producer channel without suspending, and logs an
 * error when the channel is already closed.
 */
package com.stripe.readerupdate

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.onClosed

/**
 * Handles sending progress updates to the channel.
 */
internal class BbposApplicatorInstallSettingsClosure1x1(
    private val channel: ProducerScope<Float>,
) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        // trySend drops the value instead of blocking, and a channel closed without a cause still
        // gets a made-up exception so the log has a stack trace.
        channel.trySend(progress).onClosed { e ->
            if (e != null) {
                BbposApplicator.LOGGER.e("installSettings() channel closed with exception", e)
            } else {
                BbposApplicator.LOGGER.e(
                    "installSettings() channel closed normally",
                    ClosedSendChannelException("installSettings() channel closed normally"),
                )
            }
        }
    }
}
