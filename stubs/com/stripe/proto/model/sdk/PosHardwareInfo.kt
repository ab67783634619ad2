// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.sdk.PosHardwareInfo (the POS device's hardware),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class PosHardwareInfo(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val phoneModel: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PosHardwareInfo, PosHardwareInfo.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.phoneModel = phoneModel
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<PosHardwareInfo, Builder>() {
        @JvmField var phoneModel: String = ""
        override fun build(): PosHardwareInfo = PosHardwareInfo(phoneModel, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PosHardwareInfo> = ProtoAdapter.newMessageAdapter(PosHardwareInfo::class.java)
    }
}
