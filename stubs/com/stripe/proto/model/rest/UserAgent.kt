// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.rest.UserAgent (the client's user agent as sent to the REST API),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.rest

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * No equals, hashCode or copy is declared, so two identical user agents compare unequal here,
 * unlike the SDK's generated message, which compares every field.
 */
class UserAgent(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val client_type: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val client_version: String = "",
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val device_model: String = "",
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val os_version: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<UserAgent, UserAgent.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.client_type = client_type
        builder.client_version = client_version
        builder.device_model = device_model
        builder.os_version = os_version
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<UserAgent, Builder>() {
        @JvmField var client_type: String = ""
        @JvmField var client_version: String = ""
        @JvmField var device_model: String = ""
        @JvmField var os_version: String = ""
        override fun build(): UserAgent = UserAgent(client_type, client_version, device_model, os_version, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<UserAgent> = ProtoAdapter.newMessageAdapter(UserAgent::class.java)
    }
}
