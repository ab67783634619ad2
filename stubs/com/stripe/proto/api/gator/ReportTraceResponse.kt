// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.gator.ReportTraceResponse (the logging service's answer to a trace batch),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.gator

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ReportTraceResponse(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReportTraceResponse, ReportTraceResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ReportTraceResponse, Builder>() {
        override fun build(): ReportTraceResponse = ReportTraceResponse(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ReportTraceResponse> = ProtoAdapter.newMessageAdapter(ReportTraceResponse::class.java)
    }
}
