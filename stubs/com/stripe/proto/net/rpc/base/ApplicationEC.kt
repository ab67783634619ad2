// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.net.rpc.base.ApplicationEC (application error codes),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.net.rpc.base

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

enum class ApplicationEC(override val value: Int) : WireEnum {
    OK(0),
    INVALID_REQUEST(1),
    APPLICATION_ERROR(2);

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ApplicationEC> = ProtoAdapter.newEnumAdapter(ApplicationEC::class.java)
        @JvmStatic fun fromValue(value: Int): ApplicationEC? = values().firstOrNull { it.value == value }
    }
}
