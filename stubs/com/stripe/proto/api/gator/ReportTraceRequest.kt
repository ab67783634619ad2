// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.gator.ReportTraceRequest (a batch of trace spans),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.gator

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ReportTraceRequest(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.api.gator.ProxySpanPb#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField val spans: List<ProxySpanPb> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReportTraceRequest, ReportTraceRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.spans = spans
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ReportTraceRequest, Builder>() {
        @JvmField var spans: List<ProxySpanPb> = emptyList()
        override fun build(): ReportTraceRequest = ReportTraceRequest(spans, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ReportTraceRequest> = ProtoAdapter.newMessageAdapter(ReportTraceRequest::class.java)
    }
}
