// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.BbposDomain (health metrics of the BBPOS reader),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class BbposDomain(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope#ADAPTER")
    @JvmField val payments: PaymentsScope? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<BbposDomain, BbposDomain.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.payments = payments
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<BbposDomain, Builder>() {
        @JvmField var payments: PaymentsScope? = null
        override fun build(): BbposDomain = BbposDomain(payments, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<BbposDomain> = ProtoAdapter.newMessageAdapter(BbposDomain::class.java)
    }
}
