/*
 * Holds a refund request (device id, ephemeral key, charge id, amount, currency and an optional
 * nested options message) and converts it to and from protobuf wire format through the companion
 * ADAPTER. Instances are immutable. Changes go through newBuilder then Builder.build, or through
 * copy, and both carry unknown fields along so that bytes from tags this class does not know
 * survive a decode-encode round trip. The adapter skips scalar fields equal to their defaults
 * (empty string, 0L) and writes options only when it is non-null, so a default field and an absent
 * field encode identically. RefundOptions follows the same pattern with nullable wrapped booleans,
 * so null, false and true stay distinct.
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
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Each WireField tag here must match the tag number used in the adapter's encodedSize, encode and
 * decode. OMIT_IDENTITY means a field holding its default is not written and reads back as that
 * default.
 */
public class ProcessRefundRequest(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    jsonName = "deviceId",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val device_id: String = "",
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    jsonName = "stripeEphemeralKey",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val stripe_ephemeral_key: String = "",
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    jsonName = "chargeId",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val charge_id: String = "",
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#INT64",
    jsonName = "refundAmount",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val refund_amount: Long = 0L,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val currency: String = "",
  @field:WireField(
    tag = 6,
    adapter = "com.stripe.proto.iot_relay.pub.api.ProcessRefundRequest${'$'}RefundOptions#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val options: RefundOptions? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ProcessRefundRequest, ProcessRefundRequest.Builder>(ADAPTER, unknownFields) {
  /**
   * Copies every field and the unknown fields into a fresh Builder, so calling build() on the
   * untouched builder yields a message equal to this one.
   */
  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.device_id = device_id
    builder.stripe_ephemeral_key = stripe_ephemeral_key
    builder.charge_id = charge_id
    builder.refund_amount = refund_amount
    builder.currency = currency
    builder.options = options
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Unknown fields take part in equality, so two messages with identical known fields but
   * different unrecognised bytes are not equal. Options is compared through RefundOptions.equals.
   */
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ProcessRefundRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (device_id != other.device_id) return false
    if (stripe_ephemeral_key != other.stripe_ephemeral_key) return false
    if (charge_id != other.charge_id) return false
    if (refund_amount != other.refund_amount) return false
    if (currency != other.currency) return false
    if (options != other.options) return false
    return true
  }

  /**
   * The result is cached in the inherited hashCode field, and 0 means "not yet computed", so a
   * message whose hash really is 0 recomputes on every call. Each step multiplies the running
   * value by 37 and adds the next field's hash, so field order matters, and a null options
   * contributes 0.
   */
  public override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + device_id.hashCode()
      result = result * 37 + stripe_ephemeral_key.hashCode()
      result = result * 37 + charge_id.hashCode()
      result = result * 37 + refund_amount.hashCode()
      result = result * 37 + currency.hashCode()
      result = result * 37 + (options?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * All five scalar fields are always listed, even at their defaults. Strings pass through
   * Internal.sanitize, while options appears only when non-null.
   */
  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """device_id=${sanitize(device_id)}"""
    result += """stripe_ephemeral_key=${sanitize(stripe_ephemeral_key)}"""
    result += """charge_id=${sanitize(charge_id)}"""
    result += """refund_amount=$refund_amount"""
    result += """currency=${sanitize(currency)}"""
    if (options != null) result += """options=$options"""
    return result.joinToString(
      separator = ", ",
      prefix = "ProcessRefundRequest{",
      postfix = "}",
    )
  }

  /**
   * Any omitted argument keeps the current value, including unknown fields. The result is built
   * directly through the constructor, not through a Builder.
   */
  public fun copy(
    device_id: String = this.device_id,
    stripe_ephemeral_key: String = this.stripe_ephemeral_key,
    charge_id: String = this.charge_id,
    refund_amount: Long = this.refund_amount,
    currency: String = this.currency,
    options: RefundOptions? = this.options,
    unknownFields: ByteString = this.unknownFields,
  ): ProcessRefundRequest = ProcessRefundRequest(device_id, stripe_ephemeral_key, charge_id,
      refund_amount, currency, options, unknownFields)

  /**
   * Neither flag uses OMIT_IDENTITY. BOOL_VALUE treats each flag as a wrapped boolean, so a flag
   * set to false is still written and null is the only "unset" state.
   */
  public class RefundOptions(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL_VALUE",
      jsonName = "refundApplicationFee",
    )
    @JvmField
    public val refund_application_fee: Boolean? = null,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL_VALUE",
      jsonName = "reverseTransfer",
    )
    @JvmField
    public val reverse_transfer: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : Message<RefundOptions, RefundOptions.Builder>(ADAPTER, unknownFields) {
    // Mirrors the outer newBuilder: both flags and the unknown fields are copied, so building the
    // untouched builder gives an equal value.
    public override fun newBuilder(): Builder {
      val builder = Builder()
      builder.refund_application_fee = refund_application_fee
      builder.reverse_transfer = reverse_transfer
      builder.addUnknownFields(unknownFields)
      return builder
    }

    // Unknown fields are compared first, then both nullable flags, where null differs from false.
    public override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is RefundOptions) return false
      if (unknownFields != other.unknownFields) return false
      if (refund_application_fee != other.refund_application_fee) return false
      if (reverse_transfer != other.reverse_transfer) return false
      return true
    }

    // Uses the same cached-hash scheme as the outer class, with 0 as the "not computed" marker. A
    // null flag adds 0 to the running value.
    public override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (refund_application_fee?.hashCode() ?: 0)
        result = result * 37 + (reverse_transfer?.hashCode() ?: 0)
        hashCode = result
      }
      return result
    }

    // Only non-null flags are listed. When both are null the output is just the prefix and postfix
    // with nothing between.
    public override fun toString(): String {
      val result = mutableListOf<String>()
      if (refund_application_fee != null) result += """refund_application_fee=$refund_application_fee"""
      if (reverse_transfer != null) result += """reverse_transfer=$reverse_transfer"""
      return result.joinToString(
        separator = ", ",
        prefix = "RefundOptions{",
        postfix = "}",
      )
    }

    // Omitted arguments keep the current values. Passing null explicitly clears a flag.
    public fun copy(
      refund_application_fee: Boolean? = this.refund_application_fee,
      reverse_transfer: Boolean? = this.reverse_transfer,
      unknownFields: ByteString = this.unknownFields,
    ): RefundOptions = RefundOptions(refund_application_fee, reverse_transfer, unknownFields)

    // Both flags start null, so building without setting anything produces an options message that
    // encodes only its unknown fields.
    public class Builder : Message.Builder<RefundOptions, Builder>() {
      @JvmField
      public var refund_application_fee: Boolean? = null

      @JvmField
      public var reverse_transfer: Boolean? = null

      public fun refund_application_fee(refund_application_fee: Boolean?): Builder {
        this.refund_application_fee = refund_application_fee
        return this
      }

      public fun reverse_transfer(reverse_transfer: Boolean?): Builder {
        this.reverse_transfer = reverse_transfer
        return this
      }

      // buildUnknownFields gathers whatever was added through addUnknownFields, such as the bytes
      // newBuilder copied in.
      public override fun build(): RefundOptions = RefundOptions(refund_application_fee,
          reverse_transfer, buildUnknownFields())
    }

    public companion object {
      /**
       * LENGTH_DELIMITED because this message is always embedded in another, as tag 6 of the outer
       * request. The type URL names the message when it is packed into a protobuf Any.
       */
      @JvmField
      public val ADAPTER: ProtoAdapter<RefundOptions> = object : ProtoAdapter<RefundOptions>(
        FieldEncoding.LENGTH_DELIMITED,
        RefundOptions::class,
        "type.googleapis.com/com.stripe.iot_relay.pub.api.ProcessRefundRequest.RefundOptions",
        Syntax.PROTO_3,
        null,
        "uppsala/src/main/proto/com/stripe/iot_relay/pub/api/server_driven_api_service.proto"
      ) {
        // Must agree byte-for-byte with both encode methods, since a length-delimited parent
        // writes this size as the length prefix before the body. It starts from the raw
        // unknown-field byte count.
        public override fun encodedSize(value: RefundOptions): Int {
          var size = value.unknownFields.size
          val refund_application_fee = value.refund_application_fee
          if (refund_application_fee != null) {
            size += ProtoAdapter.BOOL_VALUE.encodedSizeWithTag(1, refund_application_fee)
          }
          val reverse_transfer = value.reverse_transfer
          if (reverse_transfer != null) {
            size += ProtoAdapter.BOOL_VALUE.encodedSizeWithTag(2, reverse_transfer)
          }
          return size
        }

        // Writes known tags in ascending order and appends the preserved unknown bytes last.
        public override fun encode(writer: ProtoWriter, value: RefundOptions) {
          val refund_application_fee = value.refund_application_fee
          if (refund_application_fee != null) {
            ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 1, refund_application_fee)
          }
          val reverse_transfer = value.reverse_transfer
          if (reverse_transfer != null) {
            ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 2, reverse_transfer)
          }
          writer.writeBytes(value.unknownFields)
        }

        // ReverseProtoWriter fills its buffer from the end backwards, so the steps run in the
        // opposite order (unknown fields, tag 2, then tag 1). This gives the same byte layout as
        // the forward encode.
        public override fun encode(writer: ReverseProtoWriter, value: RefundOptions) {
          writer.writeBytes(value.unknownFields)
          val reverse_transfer = value.reverse_transfer
          if (reverse_transfer != null) {
            ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 2, reverse_transfer)
          }
          val refund_application_fee = value.refund_application_fee
          if (refund_application_fee != null) {
            ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 1, refund_application_fee)
          }
        }

        // nextTag returns -1 at the end of this message's bytes. An unrecognised tag is kept
        // through readUnknownField, and if a tag appears twice the later value overwrites the
        // earlier one.
        public override fun decode(reader: ProtoReader): RefundOptions {
          var refund_application_fee: Boolean? = null
          var reverse_transfer: Boolean? = null
          val token = reader.beginMessage()
          while (true) {
            val tag = reader.nextTag()
            if (tag == -1) break
            when (tag) {
              1 -> refund_application_fee = ProtoAdapter.BOOL_VALUE.decode(reader)
              2 -> reverse_transfer = ProtoAdapter.BOOL_VALUE.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          // Must be called with the token from beginMessage so the reader returns to the parent
          // message's bounds.
          val unknownFields = reader.endMessageAndGetUnknownFields(token)
          return RefundOptions(
            refund_application_fee = refund_application_fee,
            reverse_transfer = reverse_transfer,
            unknownFields = unknownFields
          )
        }

        // Each non-null flag is passed through BOOL_VALUE.redact, null flags stay null, and
        // unknown fields are dropped.
        public override fun redact(value: RefundOptions): RefundOptions = value.copy(
          refund_application_fee = value.refund_application_fee?.let { ProtoAdapter.BOOL_VALUE.redact(it) },
          reverse_transfer = value.reverse_transfer?.let { ProtoAdapter.BOOL_VALUE.redact(it) },
          unknownFields = ByteString.EMPTY
        )
      }

      /**
       * Fixed serialization version for Java serialization of this message.
       */
      private const val serialVersionUID: Long = 0L
    }
  }

  /**
   * Field defaults match the constructor defaults, so any field the caller never sets is omitted
   * when the built message is encoded.
   */
  public class Builder : Message.Builder<ProcessRefundRequest, Builder>() {
    @JvmField
    public var device_id: String = ""

    @JvmField
    public var stripe_ephemeral_key: String = ""

    @JvmField
    public var charge_id: String = ""

    @JvmField
    public var refund_amount: Long = 0L

    @JvmField
    public var currency: String = ""

    @JvmField
    public var options: ProcessRefundRequest.RefundOptions? = null

    /**
     * Each setter assigns its field and returns the same builder so calls can be chained before
     * build().
     */
    public fun device_id(device_id: String): Builder {
      this.device_id = device_id
      return this
    }

    public fun stripe_ephemeral_key(stripe_ephemeral_key: String): Builder {
      this.stripe_ephemeral_key = stripe_ephemeral_key
      return this
    }

    public fun charge_id(charge_id: String): Builder {
      this.charge_id = charge_id
      return this
    }

    public fun refund_amount(refund_amount: Long): Builder {
      this.refund_amount = refund_amount
      return this
    }

    public fun currency(currency: String): Builder {
      this.currency = currency
      return this
    }

    public fun options(options: ProcessRefundRequest.RefundOptions?): Builder {
      this.options = options
      return this
    }

    /**
     * Passes the collected unknown fields into the new message so they are kept when it is
     * re-encoded.
     */
    public override fun build(): ProcessRefundRequest = ProcessRefundRequest(device_id,
        stripe_ephemeral_key, charge_id, refund_amount, currency, options, buildUnknownFields())
  }

  public companion object {
    /**
     * The constructor hands this adapter to Message, which uses it to serialize instances; the
     * same URL and Any rules apply as for the nested adapter.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<ProcessRefundRequest> = object : ProtoAdapter<ProcessRefundRequest>(
      FieldEncoding.LENGTH_DELIMITED,
      ProcessRefundRequest::class,
      "type.googleapis.com/com.stripe.iot_relay.pub.api.ProcessRefundRequest",
      Syntax.PROTO_3,
      null,
      "uppsala/src/main/proto/com/stripe/iot_relay/pub/api/server_driven_api_service.proto"
    ) {
      // Each present field adds its key, any length prefix and its payload. For example, device_id
      // "abc" adds 1 key byte, 1 length byte and 3 bytes, which is 5. A negative refund_amount
      // such as -1 is written as a 10-byte varint, so it adds 11. Options adds its own encodedSize
      // plus key and length prefix.
      public override fun encodedSize(value: ProcessRefundRequest): Int {
        var size = value.unknownFields.size
        if (value.device_id != "") {
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.device_id)
        }
        if (value.stripe_ephemeral_key != "") {
          size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.stripe_ephemeral_key)
        }
        if (value.charge_id != "") {
          size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.charge_id)
        }
        if (value.refund_amount != 0L) {
          size += ProtoAdapter.INT64.encodedSizeWithTag(4, value.refund_amount)
        }
        if (value.currency != "") {
          size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.currency)
        }
        val options = value.options
        if (options != null) {
          size += RefundOptions.ADAPTER.encodedSizeWithTag(6, options)
        }
        return size
      }

      // Fields are written in ascending tag order, each guarded by the same default check as
      // encodedSize so the two stay consistent, and unknown bytes come last.
      public override fun encode(writer: ProtoWriter, value: ProcessRefundRequest) {
        if (value.device_id != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.device_id)
        }
        if (value.stripe_ephemeral_key != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stripe_ephemeral_key)
        }
        if (value.charge_id != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.charge_id)
        }
        if (value.refund_amount != 0L) {
          ProtoAdapter.INT64.encodeWithTag(writer, 4, value.refund_amount)
        }
        if (value.currency != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 5, value.currency)
        }
        val options = value.options
        if (options != null) {
          RefundOptions.ADAPTER.encodeWithTag(writer, 6, options)
        }
        writer.writeBytes(value.unknownFields)
      }

      // Same conditions as the forward encode but in reverse order, from unknown fields through
      // tag 6 down to tag 1, because the reverse writer prepends. Reordering these steps would
      // change the byte layout.
      public override fun encode(writer: ReverseProtoWriter, value: ProcessRefundRequest) {
        writer.writeBytes(value.unknownFields)
        val options = value.options
        if (options != null) {
          RefundOptions.ADAPTER.encodeWithTag(writer, 6, options)
        }
        if (value.currency != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 5, value.currency)
        }
        if (value.refund_amount != 0L) {
          ProtoAdapter.INT64.encodeWithTag(writer, 4, value.refund_amount)
        }
        if (value.charge_id != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.charge_id)
        }
        if (value.stripe_ephemeral_key != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stripe_ephemeral_key)
        }
        if (value.device_id != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.device_id)
        }
      }

      // Locals start at the defaults, so a field missing from the input comes back as empty
      // string, 0L or null. A repeated tag 6 replaces the earlier options rather than merging into
      // it.
      public override fun decode(reader: ProtoReader): ProcessRefundRequest {
        var device_id: String = ""
        var stripe_ephemeral_key: String = ""
        var charge_id: String = ""
        var refund_amount: Long = 0L
        var currency: String = ""
        var options: RefundOptions? = null
        val token = reader.beginMessage()
        while (true) {
          val tag = reader.nextTag()
          if (tag == -1) break
          when (tag) {
            1 -> device_id = ProtoAdapter.STRING.decode(reader)
            2 -> stripe_ephemeral_key = ProtoAdapter.STRING.decode(reader)
            3 -> charge_id = ProtoAdapter.STRING.decode(reader)
            4 -> refund_amount = ProtoAdapter.INT64.decode(reader)
            5 -> currency = ProtoAdapter.STRING.decode(reader)
            // Delegates to the nested adapter, which reads exactly the length-delimited bytes of
            // the embedded message.
            6 -> options = RefundOptions.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // Must be called with the token from beginMessage; it returns the bytes of every tag that
        // reached readUnknownField.
        val unknownFields = reader.endMessageAndGetUnknownFields(token)
        return ProcessRefundRequest(
          device_id = device_id,
          stripe_ephemeral_key = stripe_ephemeral_key,
          charge_id = charge_id,
          refund_amount = refund_amount,
          currency = currency,
          options = options,
          unknownFields = unknownFields
        )
      }

      // Scalar fields are copied unchanged. Only options is passed through its own redact, and
      // unknown fields are cleared.
      public override fun redact(value: ProcessRefundRequest): ProcessRefundRequest = value.copy(
        options = value.options?.let { RefundOptions.ADAPTER.redact(it) },
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Fixed serialization version for Java serialization of the outer message.
     */
    private const val serialVersionUID: Long = 0L
  }
}
