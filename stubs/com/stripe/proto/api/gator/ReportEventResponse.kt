// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.gator.ReportEventResponse (the logging service's answer to an event batch),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.gator

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ReportEventResponse(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReportEventResponse, ReportEventResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ReportEventResponse, Builder>() {
        override fun build(): ReportEventResponse = ReportEventResponse(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ReportEventResponse> = ProtoAdapter.newMessageAdapter(ReportEventResponse::class.java)
    }
}
