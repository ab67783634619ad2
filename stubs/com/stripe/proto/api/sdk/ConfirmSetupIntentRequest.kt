// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.ConfirmSetupIntentRequest (a setup intent confirmation),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ConfirmSetupIntentRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val id: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ConfirmSetupIntentRequest, ConfirmSetupIntentRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.id = id
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ConfirmSetupIntentRequest, Builder>() {
        @JvmField var id: String = ""
        override fun build(): ConfirmSetupIntentRequest = ConfirmSetupIntentRequest(id, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ConfirmSetupIntentRequest> = ProtoAdapter.newMessageAdapter(ConfirmSetupIntentRequest::class.java)
    }
}
