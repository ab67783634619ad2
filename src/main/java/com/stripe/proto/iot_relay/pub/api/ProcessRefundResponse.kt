/*
 * Holds one optional ReaderResponse plus any unrecognized field bytes, and its companion ADAPTER
 * converts that pair to and from proto3 wire format. newBuilder, Builder.build and copy move the
 * same two values between the immutable message and a mutable builder. Equality and hashing cover
 * both values. Redaction keeps the field, redacted through ReaderResponse's own adapter, and drops
 * the unknown bytes.
 */
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.ByteString

public class ProcessRefundResponse(
  @field:WireField(
    tag = 1,
    adapter = "com.stripe.proto.iot_relay.pub.api.ReaderResponse#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "readerResponse"
  )
  public val reader_response: ReaderResponse? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ProcessRefundResponse, ProcessRefundResponse.Builder>(ADAPTER, unknownFields) {
  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.reader_response = reader_response
    builder.addUnknownFields(unknownFields)
    return builder
  }

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ProcessRefundResponse) return false
    // Unknown bytes count toward equality, so two messages with the same reader_response but
    // different preserved unknown fields are not equal.
    if (unknownFields != other.unknownFields) return false
    if (reader_response != other.reader_response) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is cached in super.hashCode, with 0 meaning not yet computed. A message whose hash
    // really is 0 is recomputed on every call. With a null reader_response the result is the
    // unknown-bytes hash times 37.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (reader_response?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    // A null field is left out, so an empty message prints as ProcessRefundResponse{}.
    if (reader_response != null) result += """reader_response=$reader_response"""
    return result.joinToString(prefix = "ProcessRefundResponse{", separator = ", ", postfix = "}")
  }

  public fun copy(reader_response: ReaderResponse? = this.reader_response, unknownFields: ByteString
      = this.unknownFields): ProcessRefundResponse =
      ProcessRefundResponse(reader_response, unknownFields)

  public class Builder : Message.Builder<ProcessRefundResponse, Builder>() {
    public var reader_response: ReaderResponse? = null

    public fun reader_response(reader_response: ReaderResponse?): Builder {
      this.reader_response = reader_response
      return this
    }

    // buildUnknownFields returns whatever was passed to addUnknownFields, so newBuilder followed
    // by build keeps the original unknown bytes.
    public override fun build(): ProcessRefundResponse = ProcessRefundResponse(
      reader_response,
      buildUnknownFields()
    )
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ProcessRefundResponse> = object :
        ProtoAdapter<ProcessRefundResponse>(
      FieldEncoding.LENGTH_DELIMITED, 
      ProcessRefundResponse::class, 
      "type.googleapis.com/com.stripe.iot_relay.pub.api.ProcessRefundResponse", 
      Syntax.PROTO_3, 
      null, 
      "uppsala/src/main/proto/com/stripe/iot_relay/pub/api/server_driven_api_service.proto"
    ) {
      public override fun encodedSize(value: ProcessRefundResponse): Int {
        var size = value.unknownFields.size
        // A null reader_response adds no bytes, and encode writes nothing for it.
        size += ReaderResponse.ADAPTER.encodedSizeWithTag(1, value.reader_response)
        return size
      }

      public override fun encode(writer: ProtoWriter, value: ProcessRefundResponse) {
        ReaderResponse.ADAPTER.encodeWithTag(writer, 1, value.reader_response)
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, value: ProcessRefundResponse) {
        // ReverseProtoWriter fills its output back to front, so writing unknown bytes first places
        // them after field 1. This matches the forward encode order.
        writer.writeBytes(value.unknownFields)
        ReaderResponse.ADAPTER.encodeWithTag(writer, 1, value.reader_response)
      }

      public override fun decode(reader: ProtoReader): ProcessRefundResponse {
        var reader_response: ReaderResponse? = null
        // forEachTag collects the bytes of every tag passed to readUnknownField and returns them
        // as unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // If tag 1 appears more than once, the later value replaces the earlier one.
            1 -> reader_response = ReaderResponse.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ProcessRefundResponse(
          reader_response = reader_response,
          unknownFields = unknownFields
        )
      }

      public override fun redact(value: ProcessRefundResponse): ProcessRefundResponse =
          value.copy(
        reader_response = value.reader_response?.let(ReaderResponse.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
