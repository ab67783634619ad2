// Stand-in for the card-reader SDK's logging-service client (com.stripe.proto.api.gator.GatorApi):
// reports trace and event batches over cRPC, like the vendored IotResponseApi.
package com.stripe.proto.api.gator

import com.stripe.core.crpcclient.CrpcClient
import com.stripe.core.crpcclient.CrpcResponse

class GatorApi(val client: CrpcClient) {
    fun reportTrace(message: ReportTraceRequest): CrpcResponse<ReportTraceResponse> =
        client.blockingPost(
            serviceName = "GatorService",
            serviceMethod = "ReportTrace",
            message = message,
            adapter = ReportTraceRequest.ADAPTER,
            responseAdapter = ReportTraceResponse.ADAPTER
        )

    fun reportEvent(message: ReportEventRequest): CrpcResponse<ReportEventResponse> =
        client.blockingPost(
            serviceName = "GatorService",
            serviceMethod = "ReportEvent",
            message = message,
            adapter = ReportEventRequest.ADAPTER,
            responseAdapter = ReportEventResponse.ADAPTER
        )
}
