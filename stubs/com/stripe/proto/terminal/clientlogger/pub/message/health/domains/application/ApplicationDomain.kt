// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.clientlogger.pub.message.health.domains.application.ApplicationDomain (health metrics of the application),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.clientlogger.pub.message.health.domains.application

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ApplicationDomain(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.application.ErrorScope#ADAPTER")
    @JvmField val error: ErrorScope? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ApplicationDomain, ApplicationDomain.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.error = error
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ApplicationDomain, Builder>() {
        @JvmField var error: ErrorScope? = null
        override fun build(): ApplicationDomain = ApplicationDomain(error, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ApplicationDomain> = ProtoAdapter.newMessageAdapter(ApplicationDomain::class.java)
    }
}
