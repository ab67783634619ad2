// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.gator.ReportEventRequest (a batch of events),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.gator

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ReportEventRequest(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.api.gator.ProxyEventPb#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField val events: List<ProxyEventPb> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReportEventRequest, ReportEventRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.events = events
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ReportEventRequest, Builder>() {
        @JvmField var events: List<ProxyEventPb> = emptyList()
        override fun build(): ReportEventRequest = ReportEventRequest(events, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ReportEventRequest> = ProtoAdapter.newMessageAdapter(ReportEventRequest::class.java)
    }
}
