// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.SetReaderDisplayRequest (a request to show something on the reader),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class SetReaderDisplayRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val type: String = "",
    @field:WireField(tag = 2, adapter = "com.stripe.proto.model.sdk.Cart#ADAPTER")
    @JvmField val cart: com.stripe.proto.model.sdk.Cart? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<SetReaderDisplayRequest, SetReaderDisplayRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.type = type
        builder.cart = cart
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<SetReaderDisplayRequest, Builder>() {
        @JvmField var type: String = ""
        @JvmField var cart: com.stripe.proto.model.sdk.Cart? = null
        override fun build(): SetReaderDisplayRequest = SetReaderDisplayRequest(type, cart, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<SetReaderDisplayRequest> = ProtoAdapter.newMessageAdapter(SetReaderDisplayRequest::class.java)
    }
}
