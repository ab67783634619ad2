// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.net.rpc.base.RpcRequest (an RPC request envelope),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.net.rpc.base

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * This stub overrides neither equals nor hashCode, so requests compare by identity, unlike
 * Wire-generated messages, which compare field by field.
 */
class RpcRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val id: Long = 0L,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val service: String = "",
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val method: String = "",
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val content: ByteString = ByteString.EMPTY,
    @field:WireField(tag = 5, adapter = "com.stripe.proto.model.common.VersionInfoPb#ADAPTER")
    @JvmField val version_info: com.stripe.proto.model.common.VersionInfoPb? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<RpcRequest, RpcRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.id = id
        builder.service = service
        builder.method = method
        builder.content = content
        builder.version_info = version_info
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<RpcRequest, Builder>() {
        @JvmField var id: Long = 0L
        @JvmField var service: String = ""
        @JvmField var method: String = ""
        @JvmField var content: ByteString = ByteString.EMPTY
        @JvmField var version_info: com.stripe.proto.model.common.VersionInfoPb? = null
        override fun build(): RpcRequest = RpcRequest(id, service, method, content, version_info, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<RpcRequest> = ProtoAdapter.newMessageAdapter(RpcRequest::class.java)
    }
}
