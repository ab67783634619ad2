// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.CancelSetupIntentPaymentMethodRequest (a request to cancel a setup collection),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class CancelSetupIntentPaymentMethodRequest(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CancelSetupIntentPaymentMethodRequest, CancelSetupIntentPaymentMethodRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<CancelSetupIntentPaymentMethodRequest, Builder>() {
        override fun build(): CancelSetupIntentPaymentMethodRequest = CancelSetupIntentPaymentMethodRequest(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<CancelSetupIntentPaymentMethodRequest> = ProtoAdapter.newMessageAdapter(CancelSetupIntentPaymentMethodRequest::class.java)
    }
}
