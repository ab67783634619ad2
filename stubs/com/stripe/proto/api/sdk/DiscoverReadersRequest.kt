// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.DiscoverReadersRequest (an internet reader discovery request),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Unlike the SDK's Wire-generated message, this stub overrides neither equals nor hashCode, so
 * equal token and location ids still compare unequal.
 */
class DiscoverReadersRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val connectionTokenId: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val locationId: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<DiscoverReadersRequest, DiscoverReadersRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.connectionTokenId = connectionTokenId
        builder.locationId = locationId
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<DiscoverReadersRequest, Builder>() {
        @JvmField var connectionTokenId: String = ""
        @JvmField var locationId: String = ""
        override fun build(): DiscoverReadersRequest = DiscoverReadersRequest(connectionTokenId, locationId, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<DiscoverReadersRequest> = ProtoAdapter.newMessageAdapter(DiscoverReadersRequest::class.java)
    }
}
