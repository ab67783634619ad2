// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.ActivateTerminalResponse (an internet reader's
// answer to activation), with only the fields the vendored code reads (none); encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import okio.ByteString

class ActivateTerminalResponse(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ActivateTerminalResponse, ActivateTerminalResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ActivateTerminalResponse, Builder>() {
        override fun build(): ActivateTerminalResponse = ActivateTerminalResponse(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ActivateTerminalResponse> = ProtoAdapter.newMessageAdapter(ActivateTerminalResponse::class.java)
    }
}
