package com.stripe.proto.iot_relay.pub.api

import com.stripe.core.crpcclient.CrpcClient
import com.stripe.core.crpcclient.CrpcResponse

class IotResponseApi(
    val client: CrpcClient,
) {
    /* Allows devices to perform POST requests on a service and return its response
     */
    fun postResponse(message: PostResponseRequest): CrpcResponse<PostResponseResponse> =
        client.blockingPost(
            serviceName = "IotResponseApiService",
            serviceMethod = "PostResponse",
            message = message,
            adapter = PostResponseRequest.ADAPTER,
            responseAdapter = PostResponseResponse.ADAPTER
        )
}
