// Stand-in for the card-reader SDK's WardenApi cRPC service client (com.stripe.proto.api.warden): the vendored
// code only builds it on its cRPC client; none of its calls are made.
package com.stripe.proto.api.warden

import com.stripe.core.crpcclient.CrpcClient

class WardenApi(val client: CrpcClient)
