// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.ClearReaderDisplayRequest (a request to clear the reader's display),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ClearReaderDisplayRequest(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ClearReaderDisplayRequest, ClearReaderDisplayRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ClearReaderDisplayRequest, Builder>() {
        override fun build(): ClearReaderDisplayRequest = ClearReaderDisplayRequest(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ClearReaderDisplayRequest> = ProtoAdapter.newMessageAdapter(ClearReaderDisplayRequest::class.java)
    }
}
