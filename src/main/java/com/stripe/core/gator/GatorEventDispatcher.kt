/*
 * Sends ProxyEventPb batches to GatorApi.reportEvent on the IO dispatcher, and returns Retry
 * without making a call when the network check fails.
 */
package com.stripe.core.gator

import com.stripe.core.batchdispatcher.Dispatcher
import com.stripe.core.dagger.IO
import com.stripe.core.dagger.IsNetworkAvailable
import com.stripe.proto.api.gator.GatorApi
import com.stripe.proto.api.gator.ProxyEventPb
import com.stripe.proto.api.gator.ReportEventRequest
import dagger.Lazy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Because gatorApi is Lazy, the API object is obtained only once a send is attempted while the
 * network is available.
 */
internal class GatorEventDispatcher(
    @IO private val io: CoroutineDispatcher,
    private val gatorApi: Lazy<GatorApi>,
    @IsNetworkAvailable private val isNetworkAvailable: Provider<Boolean>
) : Dispatcher<ProxyEventPb> {
    override suspend fun dispatch(batch: List<ProxyEventPb>): Dispatcher.Result {
        return withContext(io) {
            // The Provider is read on each dispatch, so every batch sees the current network
            // state.
            if (isNetworkAvailable.get()) {
                gatorApi.get()
                    .reportEvent(ReportEventRequest(batch))
                    .toResult()
            } else {
                // When offline, the batch is reported as Retry, the same as a failed call.
                Dispatcher.Result.Retry
            }
        }
    }
}
