// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.sdk.PosSoftwareInfo (the POS device's software),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * This stub overrides neither equals nor hashCode, so two instances with the same fields are
 * unequal, unlike Wire-generated messages.
 */
class PosSoftwareInfo(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val phoneOsVersion: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField val appBuildId: String? = null,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField val appReleaseId: String? = null,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val sdkVersion: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PosSoftwareInfo, PosSoftwareInfo.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.phoneOsVersion = phoneOsVersion
        builder.appBuildId = appBuildId
        builder.appReleaseId = appReleaseId
        builder.sdkVersion = sdkVersion
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<PosSoftwareInfo, Builder>() {
        @JvmField var phoneOsVersion: String = ""
        @JvmField var appBuildId: String? = null
        @JvmField var appReleaseId: String? = null
        @JvmField var sdkVersion: String = ""
        override fun build(): PosSoftwareInfo = PosSoftwareInfo(phoneOsVersion, appBuildId, appReleaseId, sdkVersion, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PosSoftwareInfo> = ProtoAdapter.newMessageAdapter(PosSoftwareInfo::class.java)
    }
}
