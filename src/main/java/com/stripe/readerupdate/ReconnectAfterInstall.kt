/*
 * Waits for the reader to reconnect after an install and runs as a withContext block. When
 * needsReconnect is false, it returns at once.
 */
package com.stripe.readerupdate

import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.status.DisconnectCause
import io.reactivex.observables.ConnectableObservable
import kotlinx.coroutines.CoroutineScope

/**
 * Handles reconnection after an update completes or fails.
 */
internal class ReconnectAfterInstall(
    private val needsReconnect: Boolean,
    private val applicator: BbposApplicator,
    private val disconnectReplayObservable: ConnectableObservable<DisconnectCause>,
    private val reader: Reader,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (needsReconnect) {
            // The already-connected replay stream still delivers disconnects that were emitted
            // during the install.
            applicator.waitForReconnect(
                applicator.statusListener.readerConnectObservable,
                disconnectReplayObservable,
                reader,
            )
        }
    }
}
