// Stand-in for the card-reader SDK's ReaderEventApi cRPC service client (com.stripe.proto.event_channel.pub.api): the vendored
// code only builds it on its cRPC client; none of its calls are made.
package com.stripe.proto.event_channel.pub.api

import com.stripe.core.crpcclient.CrpcClient

class ReaderEventApi(val client: CrpcClient)
