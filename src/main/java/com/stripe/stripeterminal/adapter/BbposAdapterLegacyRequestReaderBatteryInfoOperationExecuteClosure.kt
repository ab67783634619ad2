/*
 * Requests the reader's battery info and stores the outcome on the battery operation. A callback
 * flow subscribes to battery, exception and device-busy events, then starts the request. The first
 * value sent becomes the result: the info itself, or null when an exception or busy event arrives
 * first.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

internal class BbposAdapterLegacyRequestReaderBatteryInfoOperationExecuteClosure(
    private val operation: BbposAdapterLegacy.RequestReaderBatteryInfoOperation,
    private val adapter: BbposAdapterLegacy
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // first() cancels the flow after one value, which runs awaitClose and disposes all three
        // subscriptions.
        val batteryInfo = callbackFlow<ReaderBatteryInfo?> {
            // The subscriptions are set up before the request is started, so a quick reply cannot
            // arrive unobserved.
            val statusSubscription = adapter.readerStatusListener.readerBatteryInfoObservable.subscribe {
                trySendBlocking(ReaderBatteryInfo.fromReaderInfo(it))
                close()
            }

            val exceptionSubscription = adapter.readerStatusListener.readerExceptionObservable.subscribe {
                trySendBlocking(null)
            }

            // Busy events end the wait only while this battery operation is the one in progress.
            val batteryDeviceBusySubscription = adapter.readerStatusListener.readerDeviceBusyObservable.subscribe {
                if (adapter.operationInProgress is BbposAdapterLegacy.RequestReaderBatteryInfoOperation) {
                    trySendBlocking(null)
                }
            }

            adapter.readerInfoController.requestReaderBatteryInfo()
            awaitClose {
                statusSubscription.dispose()
                exceptionSubscription.dispose()
                batteryDeviceBusySubscription.dispose()
            }
        }.first()

        // A null here means an exception or busy event ended the request.
        operation.set(batteryInfo)
    }
}
