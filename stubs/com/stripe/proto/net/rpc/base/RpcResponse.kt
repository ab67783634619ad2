// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.net.rpc.base.RpcResponse (an RPC response envelope),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.net.rpc.base

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * This stub overrides neither equals nor hashCode, so responses compare by identity, unlike
 * Wire-generated messages, which compare every field, including unknown fields.
 */
class RpcResponse(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val id: Long = 0L,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val content: ByteString = ByteString.EMPTY,
    @field:WireField(tag = 3, adapter = "com.stripe.proto.net.rpc.base.RpcEC#ADAPTER")
    @JvmField val rpc_ec: RpcEC? = null,
    @field:WireField(tag = 4, adapter = "com.stripe.proto.net.rpc.base.ApplicationEC#ADAPTER")
    @JvmField val application_ec: ApplicationEC? = null,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val rpc_error_message: String = "",
    @field:WireField(tag = 6, adapter = "com.stripe.proto.net.rpc.base.RpcEC#ADAPTER")
    @JvmField val error_code: RpcEC? = null,
    @field:WireField(tag = 7, adapter = "com.stripe.proto.net.rpc.base.ApplicationEC#ADAPTER")
    @JvmField val application_error_code_string: ApplicationEC? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<RpcResponse, RpcResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.id = id
        builder.content = content
        builder.rpc_ec = rpc_ec
        builder.application_ec = application_ec
        builder.rpc_error_message = rpc_error_message
        builder.error_code = error_code
        builder.application_error_code_string = application_error_code_string
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<RpcResponse, Builder>() {
        @JvmField var id: Long = 0L
        @JvmField var content: ByteString = ByteString.EMPTY
        @JvmField var rpc_ec: RpcEC? = null
        @JvmField var application_ec: ApplicationEC? = null
        @JvmField var rpc_error_message: String = ""
        @JvmField var error_code: RpcEC? = null
        @JvmField var application_error_code_string: ApplicationEC? = null
        override fun build(): RpcResponse = RpcResponse(id, content, rpc_ec, application_ec, rpc_error_message, error_code, application_error_code_string, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<RpcResponse> = ProtoAdapter.newMessageAdapter(RpcResponse::class.java)
    }
}
