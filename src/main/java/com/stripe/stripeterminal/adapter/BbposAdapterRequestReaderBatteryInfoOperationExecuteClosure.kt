/*
 * Asks the reader for its battery info and stores the result in the operation. It does this by
 * turning three listener callbacks into one value through a channel flow. A battery event sends
 * the converted info and closes the flow. A reader exception, or a device-busy event during a
 * battery request, sends null instead. Only the first value is taken, after which the flow is
 * cancelled and all three subscriptions are disposed.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first

internal class BbposAdapterRequestReaderBatteryInfoOperationExecuteClosure(
    private val operation: BbposAdapter.RequestReaderBatteryInfoOperation,
    private val adapter: BbposAdapter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = channelFlow<ReaderBatteryInfo?> {
            val batterySubscription = adapter.readerStatusListener.readerBatteryInfoObservable.subscribe { info ->
                trySendBlocking(ReaderBatteryInfo.fromReaderInfo(info))
                close()
            }
            // Failures are reported to the collector as a null battery info
            val exceptionSubscription = adapter.readerStatusListener.readerExceptionObservable.subscribe {
                trySendBlocking(null)
            }
            val deviceBusySubscription = adapter.readerStatusListener.readerDeviceBusyObservable.subscribe {
                if (adapter.operationInProgress is BbposAdapter.RequestReaderBatteryInfoOperation) {
                    trySendBlocking(null)
                }
            }
            adapter.readerInfoController.requestReaderBatteryInfo()
            awaitClose {
                batterySubscription.dispose()
                exceptionSubscription.dispose()
                deviceBusySubscription.dispose()
            }
        }.first()
        // The result is null when an exception or busy signal arrived before the battery info.
        operation.set(result)
    }
}
