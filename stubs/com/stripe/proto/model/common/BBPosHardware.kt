// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.common.BBPosHardware (BBPOS hardware model),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.common

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

enum class BBPosHardware(override val value: Int) : WireEnum {
    BBPOS_MODEL_NOT_SET(0),
    CHIPPER2X(1),
    STRIPEM2(2),
    CHIPPER1X(3),
    WISECUBE(4),
    WISEPAD3(5),
    WISEPOSPLUS(6),
    WISEPOS_E(7),
    WISEPOS_E_DEBUG(8),
    SHOPIFY_ETNA(9),
    SHOPIFY_ETNA_DEBUG(10),
    S7(11),
    S7_DEBUG(12);

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<BBPosHardware> = ProtoAdapter.newEnumAdapter(BBPosHardware::class.java)
        @JvmStatic fun fromValue(value: Int): BBPosHardware? = values().firstOrNull { it.value == value }
    }
}
