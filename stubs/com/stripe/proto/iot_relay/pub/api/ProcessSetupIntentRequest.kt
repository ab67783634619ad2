// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.iot_relay.pub.api.ProcessSetupIntentRequest (a message of the reader's relayed service calls),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ProcessSetupIntentRequest(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ProcessSetupIntentRequest, ProcessSetupIntentRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ProcessSetupIntentRequest, Builder>() {
        override fun build(): ProcessSetupIntentRequest = ProcessSetupIntentRequest(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ProcessSetupIntentRequest> = ProtoAdapter.newMessageAdapter(ProcessSetupIntentRequest::class.java)
    }
}
