// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.ResumeCollectPaymentMethodRequest (a request to resume a collection),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ResumeCollectPaymentMethodRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val intentId: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ResumeCollectPaymentMethodRequest, ResumeCollectPaymentMethodRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.intentId = intentId
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ResumeCollectPaymentMethodRequest, Builder>() {
        @JvmField var intentId: String = ""
        override fun build(): ResumeCollectPaymentMethodRequest = ResumeCollectPaymentMethodRequest(intentId, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ResumeCollectPaymentMethodRequest> = ProtoAdapter.newMessageAdapter(ResumeCollectPaymentMethodRequest::class.java)
    }
}
