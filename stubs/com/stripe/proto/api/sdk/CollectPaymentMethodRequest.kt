// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.CollectPaymentMethodRequest (a payment method collection request),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Unlike the SDK's Wire-generated message, this stub overrides neither equals nor hashCode, so
 * equal amount and skip_tipping still compare unequal.
 */
class CollectPaymentMethodRequest(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.sdk.ChargeAmount#ADAPTER")
    @JvmField val paymentAmount: com.stripe.proto.model.sdk.ChargeAmount? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val skip_tipping: Boolean = false,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CollectPaymentMethodRequest, CollectPaymentMethodRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.paymentAmount = paymentAmount
        builder.skip_tipping = skip_tipping
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<CollectPaymentMethodRequest, Builder>() {
        @JvmField var paymentAmount: com.stripe.proto.model.sdk.ChargeAmount? = null
        @JvmField var skip_tipping: Boolean = false
        override fun build(): CollectPaymentMethodRequest = CollectPaymentMethodRequest(paymentAmount, skip_tipping, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<CollectPaymentMethodRequest> = ProtoAdapter.newMessageAdapter(CollectPaymentMethodRequest::class.java)
    }
}
