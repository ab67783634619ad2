// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.CollectSetupIntentPaymentMethodRequest (a setup intent collection request),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Unlike the SDK's Wire-generated message, this stub overrides neither equals nor hashCode, so
 * equal setupIntentId values compare unequal.
 */
class CollectSetupIntentPaymentMethodRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val setupIntentId: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CollectSetupIntentPaymentMethodRequest, CollectSetupIntentPaymentMethodRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.setupIntentId = setupIntentId
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<CollectSetupIntentPaymentMethodRequest, Builder>() {
        @JvmField var setupIntentId: String = ""
        override fun build(): CollectSetupIntentPaymentMethodRequest = CollectSetupIntentPaymentMethodRequest(setupIntentId, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<CollectSetupIntentPaymentMethodRequest> = ProtoAdapter.newMessageAdapter(CollectSetupIntentPaymentMethodRequest::class.java)
    }
}
