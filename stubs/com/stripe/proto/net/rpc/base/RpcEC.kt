// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.net.rpc.base.RpcEC (RPC error codes),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.net.rpc.base

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

enum class RpcEC(override val value: Int) : WireEnum {
    RPC_OK(0),
    BAD_REQUEST(1),
    UNAUTHENTICATED(2),
    NOT_FOUND(3),
    INTERNAL_ERROR(4),
    UNAVAILABLE(5);

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<RpcEC> = ProtoAdapter.newEnumAdapter(RpcEC::class.java)
        @JvmStatic fun fromValue(value: Int): RpcEC? = values().firstOrNull { it.value == value }
    }
}
