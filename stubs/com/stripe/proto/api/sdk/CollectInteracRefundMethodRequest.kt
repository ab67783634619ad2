// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.CollectInteracRefundMethodRequest (an Interac refund collection request),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Unlike the SDK's Wire-generated message, this stub overrides neither equals nor hashCode, so
 * equal charge_id and amount still compare unequal.
 */
class CollectInteracRefundMethodRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val charge_id: String = "",
    @field:WireField(tag = 2, adapter = "com.stripe.proto.model.sdk.ChargeAmount#ADAPTER")
    @JvmField val amount: com.stripe.proto.model.sdk.ChargeAmount? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CollectInteracRefundMethodRequest, CollectInteracRefundMethodRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.charge_id = charge_id
        builder.amount = amount
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<CollectInteracRefundMethodRequest, Builder>() {
        @JvmField var charge_id: String = ""
        @JvmField var amount: com.stripe.proto.model.sdk.ChargeAmount? = null
        override fun build(): CollectInteracRefundMethodRequest = CollectInteracRefundMethodRequest(charge_id, amount, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<CollectInteracRefundMethodRequest> = ProtoAdapter.newMessageAdapter(CollectInteracRefundMethodRequest::class.java)
    }
}
