// Stand-in for the card-reader SDK's ArmadaApi cRPC service client (com.stripe.proto.api.armada): the vendored
// code only builds it on its cRPC client; none of its calls are made.
package com.stripe.proto.api.armada

import com.stripe.core.crpcclient.CrpcClient

class ArmadaApi(val client: CrpcClient)
