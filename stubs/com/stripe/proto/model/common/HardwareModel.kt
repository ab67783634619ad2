// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.common.HardwareModel (the device's hardware model),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.common

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class HardwareModel(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.common.BBPosHardware#ADAPTER")
    @JvmField val bbpos_hardware: BBPosHardware? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<HardwareModel, HardwareModel.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.bbpos_hardware = bbpos_hardware
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<HardwareModel, Builder>() {
        @JvmField var bbpos_hardware: BBPosHardware? = null
        override fun build(): HardwareModel = HardwareModel(bbpos_hardware, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<HardwareModel> = ProtoAdapter.newMessageAdapter(HardwareModel::class.java)
    }
}
