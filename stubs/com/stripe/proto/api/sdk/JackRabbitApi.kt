// Stand-in for the card-reader SDK's internet-reader service client (com.stripe.proto.api.sdk.JackRabbitApi):
// the calls the vendored code makes, over cRPC like the vendored IotResponseApi.
package com.stripe.proto.api.sdk

import com.stripe.core.crpcclient.CrpcClient
import com.stripe.core.crpcclient.CrpcResponse

class JackRabbitApi(val client: CrpcClient) {
    fun resumeCollectPaymentMethod(message: ResumeCollectPaymentMethodRequest): CrpcResponse<CollectPaymentMethodResponse> =
        client.blockingPost(
            serviceName = "JackRabbitService",
            serviceMethod = "ResumeCollectPaymentMethod",
            message = message,
            adapter = ResumeCollectPaymentMethodRequest.ADAPTER,
            responseAdapter = CollectPaymentMethodResponse.ADAPTER
        )

    fun queryPaymentMethod(message: QueryPaymentMethodRequest): CrpcResponse<QueryPaymentMethodResponse> =
        client.blockingPost(
            serviceName = "JackRabbitService",
            serviceMethod = "QueryPaymentMethod",
            message = message,
            adapter = QueryPaymentMethodRequest.ADAPTER,
            responseAdapter = QueryPaymentMethodResponse.ADAPTER
        )
}
