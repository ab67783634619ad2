// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.rest.ErrorWrapper (an error as the REST API returns it),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.rest

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * No equals or hashCode is declared here or on the nested Error, so equal errors are distinct
 * objects, while the SDK's generated messages compare field by field.
 */
class ErrorWrapper(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.rest.ErrorWrapper${'$'}Error#ADAPTER")
    @JvmField val error: ErrorWrapper.Error? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ErrorWrapper, ErrorWrapper.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.error = error
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ErrorWrapper, Builder>() {
        @JvmField var error: ErrorWrapper.Error? = null
        override fun build(): ErrorWrapper = ErrorWrapper(error, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ErrorWrapper> = ProtoAdapter.newMessageAdapter(ErrorWrapper::class.java)
    }

    class Error(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val type: String = "",
        @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val code: String = "",
        @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val message: String = "",
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<Error, Error.Builder>(ADAPTER, unknownFields) {
        override fun newBuilder(): Builder {
            val builder = Builder()
            builder.type = type
            builder.code = code
            builder.message = message
            builder.addUnknownFields(unknownFields)
            return builder
        }

        class Builder : Message.Builder<Error, Builder>() {
            @JvmField var type: String = ""
            @JvmField var code: String = ""
            @JvmField var message: String = ""
            override fun build(): Error = Error(type, code, message, buildUnknownFields())
        }

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<Error> = ProtoAdapter.newMessageAdapter(Error::class.java)
        }
    }
}
