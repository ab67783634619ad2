// Stand-in for the card-reader SDK's AuthenticationApi cRPC service client (com.stripe.proto.terminalauth.pub.api): the vendored
// code only builds it on its cRPC client; none of its calls are made.
package com.stripe.proto.terminalauth.pub.api

import com.stripe.core.crpcclient.CrpcClient

class AuthenticationApi(val client: CrpcClient)
