/*
 * Sends ProxySpanPb batches to GatorApi.reportTrace on the IO dispatcher, and returns Retry when
 * the network check fails or the call does not succeed.
 */
package com.stripe.core.gator

import com.stripe.core.batchdispatcher.Dispatcher
import com.stripe.core.dagger.IO
import com.stripe.core.dagger.IsNetworkAvailable
import com.stripe.proto.api.gator.GatorApi
import com.stripe.proto.api.gator.ProxySpanPb
import com.stripe.proto.api.gator.ReportTraceRequest
import dagger.Lazy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class GatorTraceDispatcher(
    @IO private val io: CoroutineDispatcher,
    private val gatorApi: Lazy<GatorApi>,
    @IsNetworkAvailable private val isNetworkAvailable: Provider<Boolean>
) : Dispatcher<ProxySpanPb> {
    override suspend fun dispatch(batch: List<ProxySpanPb>): Dispatcher.Result {
        return withContext(io) {
            if (isNetworkAvailable.get()) {
                // Each span is rebuilt as a new ProxySpanPb with only its trace field copied, so
                // any other fields set on the input spans are not sent.
                gatorApi.get()
                    .reportTrace(
                        ReportTraceRequest(
                            batch.map { span ->
                                ProxySpanPb(trace = span.trace)
                            }
                        )
                    )
                    .toResult()
            } else {
                // With no network, no request is built and the batch is reported for retry.
                Dispatcher.Result.Retry
            }
        }
    }
}
