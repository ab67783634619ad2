// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.ActivateTerminalRequest (an internet reader activation request),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Carries the activation fields and round-trips them through Builder, but unlike the SDK's
 * Wire-generated message it overrides neither equals nor hashCode, so two requests with identical
 * fields are equal only when they are the same object.
 */
class ActivateTerminalRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val posConnectionToken: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField val deviceUuid: String? = null,
    @field:WireField(tag = 3, adapter = "com.stripe.proto.model.sdk.PosHardwareInfo#ADAPTER")
    @JvmField val hardwareInfo: com.stripe.proto.model.sdk.PosHardwareInfo? = null,
    @field:WireField(tag = 4, adapter = "com.stripe.proto.model.sdk.PosSoftwareInfo#ADAPTER")
    @JvmField val softwareInfo: com.stripe.proto.model.sdk.PosSoftwareInfo? = null,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val usePostconnectWorkflow: Boolean = false,
    @field:WireField(tag = 6, adapter = "com.stripe.proto.model.common.VersionInfoPb#ADAPTER")
    @JvmField val versionInfo: com.stripe.proto.model.common.VersionInfoPb? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ActivateTerminalRequest, ActivateTerminalRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.posConnectionToken = posConnectionToken
        builder.deviceUuid = deviceUuid
        builder.hardwareInfo = hardwareInfo
        builder.softwareInfo = softwareInfo
        builder.usePostconnectWorkflow = usePostconnectWorkflow
        builder.versionInfo = versionInfo
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ActivateTerminalRequest, Builder>() {
        @JvmField var posConnectionToken: String = ""
        @JvmField var deviceUuid: String? = null
        @JvmField var hardwareInfo: com.stripe.proto.model.sdk.PosHardwareInfo? = null
        @JvmField var softwareInfo: com.stripe.proto.model.sdk.PosSoftwareInfo? = null
        @JvmField var usePostconnectWorkflow: Boolean = false
        @JvmField var versionInfo: com.stripe.proto.model.common.VersionInfoPb? = null
        override fun build(): ActivateTerminalRequest = ActivateTerminalRequest(posConnectionToken, deviceUuid, hardwareInfo, softwareInfo, usePostconnectWorkflow, versionInfo, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ActivateTerminalRequest> = ProtoAdapter.newMessageAdapter(ActivateTerminalRequest::class.java)
    }
}
