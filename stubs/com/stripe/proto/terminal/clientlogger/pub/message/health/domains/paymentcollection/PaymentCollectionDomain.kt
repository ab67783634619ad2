// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection.PaymentCollectionDomain (health metrics of payment collection),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Declares no equals or hashCode, so two instances with the same fields compare unequal, unlike a
 * generated protobuf message, which compares field by field.
 */
class PaymentCollectionDomain(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection.StageScope#ADAPTER")
    @JvmField val stage: StageScope? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PaymentCollectionDomain, PaymentCollectionDomain.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.stage = stage
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<PaymentCollectionDomain, Builder>() {
        @JvmField var stage: StageScope? = null
        override fun build(): PaymentCollectionDomain = PaymentCollectionDomain(stage, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PaymentCollectionDomain> = ProtoAdapter.newMessageAdapter(PaymentCollectionDomain::class.java)
    }
}
