// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.CancelCollectPaymentMethodRequest (a request to cancel a collection),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class CancelCollectPaymentMethodRequest(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CancelCollectPaymentMethodRequest, CancelCollectPaymentMethodRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<CancelCollectPaymentMethodRequest, Builder>() {
        override fun build(): CancelCollectPaymentMethodRequest = CancelCollectPaymentMethodRequest(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<CancelCollectPaymentMethodRequest> = ProtoAdapter.newMessageAdapter(CancelCollectPaymentMethodRequest::class.java)
    }
}
