// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.common.VersionInfoPb (the client's type and version),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.common

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Defines no equals or hashCode, so two messages with the same client type and version compare by
 * identity here, unlike Wire-generated messages, which compare fields and unknown fields.
 */
class VersionInfoPb(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.common.VersionInfoPb${'$'}ClientType#ADAPTER")
    @JvmField val clientType: VersionInfoPb.ClientType? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField val clientVersion: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<VersionInfoPb, VersionInfoPb.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.clientType = clientType
        builder.clientVersion = clientVersion
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<VersionInfoPb, Builder>() {
        @JvmField var clientType: VersionInfoPb.ClientType? = null
        @JvmField var clientVersion: String? = null
        override fun build(): VersionInfoPb = VersionInfoPb(clientType, clientVersion, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<VersionInfoPb> = ProtoAdapter.newMessageAdapter(VersionInfoPb::class.java)
    }

    enum class ClientType(override val value: Int) : WireEnum {
        UNKNOWN(0),
    ANDROID_SDK(1),
    RN_ANDROID_SDK(2);

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<ClientType> = ProtoAdapter.newEnumAdapter(ClientType::class.java)
            @JvmStatic fun fromValue(value: Int): ClientType? = values().firstOrNull { it.value == value }
        }
    }
}
