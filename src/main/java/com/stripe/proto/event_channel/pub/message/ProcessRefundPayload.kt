/*
 * Holds a refund command: a charge id, an amount, a currency and an optional nested options
 * message, plus a Wire ProtoAdapter for each message that sizes, encodes, decodes and redacts it.
 * Instances are immutable, so changes go through copy or through newBuilder, whose mutable Builder
 * returns a fresh instance from build. Encoding skips any scalar equal to its proto3 default
 * (empty string, 0L) and any null options, and decoding fills those defaults back in. Tags the
 * decoder does not recognise are kept as raw unknown-field bytes and written out again on encode,
 * so a decode/encode round trip keeps them.
 */
package com.stripe.proto.event_channel.pub.message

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
 * Used to process a refund
 */
class ProcessRefundPayload(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "chargeId"
  )
  @JvmField
  val charge_id: String = "",
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT64",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "refundAmount"
  )
  @JvmField
  val refund_amount: Long = 0L,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY
  )
  @JvmField
  val currency: String = "",
  @field:WireField(
    tag = 4,
    adapter = "com.stripe.proto.event_channel.pub.message.ProcessRefundPayload${'$'}RefundOptionsPayload#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY
  )
  @JvmField
  val options: RefundOptionsPayload? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ProcessRefundPayload, ProcessRefundPayload.Builder>(ADAPTER, unknownFields) {
  /**
   * Copies every field and the unknown-field bytes, so calling build() on the result with no
   * changes gives an instance equal to this one.
   */
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.charge_id = charge_id
    builder.refund_amount = refund_amount
    builder.currency = currency
    builder.options = options
    builder.addUnknownFields(unknownFields)
    return builder
  }
  /**
   * Unknown-field bytes count toward equality, so two payloads with the same four fields but
   * different unknown bytes are not equal; options is compared through
   * RefundOptionsPayload.equals.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ProcessRefundPayload) return false
    if (unknownFields != other.unknownFields) return false
    if (charge_id != other.charge_id) return false
    if (refund_amount != other.refund_amount) return false
    if (currency != other.currency) return false
    if (options != other.options) return false
    return true
  }
  /**
   * The hash is cached in the base class's hashCode slot, where 0 means not yet computed; if the
   * real hash happens to be 0 it is recomputed on each call, which costs time but stays correct. A
   * null options adds 0.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + charge_id.hashCode()
      result = result * 37 + refund_amount.hashCode()
      result = result * 37 + currency.hashCode()
      result = result * 37 + (options?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }
  /**
   * String fields go through Wire's sanitize before joining, and options appears only when
   * non-null, so amount 500 with no options lists just charge_id, refund_amount and currency.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """charge_id=${sanitize(charge_id)}"""
    result += """refund_amount=$refund_amount"""
    result += """currency=${sanitize(currency)}"""
    if (options != null) result += """options=$options"""
    return result.joinToString(prefix = "ProcessRefundPayload{", separator = ", ", postfix = "}")
  }
  /**
   * Any argument left out keeps its current value, unknown fields included; passing
   * ByteString.EMPTY drops them, which is how redact uses it.
   */
  fun copy(
    charge_id: String = this.charge_id,
    refund_amount: Long = this.refund_amount,
    currency: String = this.currency,
    options: ProcessRefundPayload.RefundOptionsPayload? = this.options,
    unknownFields: ByteString = this.unknownFields
  ): ProcessRefundPayload = ProcessRefundPayload(charge_id, refund_amount, currency, options,
      unknownFields)
  /**
   * Starts from the same defaults as the constructor, so a field never set builds as "" or 0L or
   * null; each setter returns this builder for chaining.
   */
  class Builder : Message.Builder<ProcessRefundPayload, Builder>() {
    @JvmField
    var charge_id: String = ""
    @JvmField
    var refund_amount: Long = 0L
    @JvmField
    var currency: String = ""
    @JvmField
    var options: ProcessRefundPayload.RefundOptionsPayload? = null
    fun charge_id(charge_id: String): Builder {
      this.charge_id = charge_id
      return this
    }
    fun refund_amount(refund_amount: Long): Builder {
      this.refund_amount = refund_amount
      return this
    }
    fun currency(currency: String): Builder {
      this.currency = currency
      return this
    }
    fun options(options: ProcessRefundPayload.RefundOptionsPayload?): Builder {
      this.options = options
      return this
    }
    // Unknown fields come from whatever was added through addUnknownFields, such as the bytes
    // newBuilder copied in.
    override fun build(): ProcessRefundPayload = ProcessRefundPayload(
      charge_id = charge_id,
      refund_amount = refund_amount,
      currency = currency,
      options = options,
      unknownFields = buildUnknownFields()
    )
  }
  /**
   * @param refund_application_fee - Whether or not to refund the application fee of the charge being refunded
   * @param reverse_transfer - Whether or not to reverse the transfer of the charge being refunded
   */
  class RefundOptionsPayload(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL_VALUE",
      jsonName = "refundApplicationFee"
    )
    @JvmField
    val refund_application_fee: Boolean? = null,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL_VALUE",
      jsonName = "reverseTransfer"
    )
    @JvmField
    val reverse_transfer: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY
  ) : Message<RefundOptionsPayload, RefundOptionsPayload.Builder>(ADAPTER, unknownFields) {
    /**
     * Carries over both flags and the unknown bytes, so an unchanged build() equals the source.
     */
    override fun newBuilder(): Builder {
      val builder = Builder()
      builder.refund_application_fee = refund_application_fee
      builder.reverse_transfer = reverse_transfer
      builder.addUnknownFields(unknownFields)
      return builder
    }
    /**
     * The flags are nullable, so null (absent) and false are different values here and make two
     * instances unequal.
     */
    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is RefundOptionsPayload) return false
      if (unknownFields != other.unknownFields) return false
      if (refund_application_fee != other.refund_application_fee) return false
      if (reverse_transfer != other.reverse_transfer) return false
      return true
    }
    /**
     * Same caching scheme as the outer message, with each null flag adding 0.
     */
    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (refund_application_fee?.hashCode() ?: 0)
        result = result * 37 + (reverse_transfer?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }
    /**
     * Only flags that are present are listed, so an instance with both null prints as
     * RefundOptionsPayload{}.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      if (refund_application_fee != null) result += """refund_application_fee=$refund_application_fee"""
      if (reverse_transfer != null) result += """reverse_transfer=$reverse_transfer"""
      return result.joinToString(prefix = "RefundOptionsPayload{", separator = ", ", postfix = "}")
    }
    fun copy(
      refund_application_fee: Boolean? = this.refund_application_fee,
      reverse_transfer: Boolean? = this.reverse_transfer,
      unknownFields: ByteString = this.unknownFields
    ): RefundOptionsPayload = RefundOptionsPayload(refund_application_fee, reverse_transfer,
        unknownFields)
    /**
     * Both flags start null, so a flag never set stays absent in the built message rather than
     * becoming false.
     */
    class Builder : Message.Builder<RefundOptionsPayload, Builder>() {
      @JvmField
      var refund_application_fee: Boolean? = null
      @JvmField
      var reverse_transfer: Boolean? = null
      fun refund_application_fee(refund_application_fee: Boolean?): Builder {
        this.refund_application_fee = refund_application_fee
        return this
      }
      fun reverse_transfer(reverse_transfer: Boolean?): Builder {
        this.reverse_transfer = reverse_transfer
        return this
      }
      override fun build(): RefundOptionsPayload = RefundOptionsPayload(
        refund_application_fee = refund_application_fee,
        reverse_transfer = reverse_transfer,
        unknownFields = buildUnknownFields()
      )
    }
    /**
     * The flags use BOOL_VALUE, the google.protobuf.BoolValue wrapper, so a flag is written as its
     * own nested message and a present false stays distinguishable from an absent one after a
     * round trip.
     */
    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<RefundOptionsPayload> = object :
          ProtoAdapter<RefundOptionsPayload>(
        FieldEncoding.LENGTH_DELIMITED, 
        RefundOptionsPayload::class, 
        "type.googleapis.com/com.stripe.event_channel.pub.message.ProcessRefundPayload.RefundOptionsPayload",
        Syntax.PROTO_3, 
        null, 
        "uppsala/src/main/proto/com/stripe/event_channel/pub/message/commands.proto"
      ) {
        // Must agree byte for byte with encode, because the outer adapter's encodedSizeWithTag for
        // tag 4 relies on it to write this message's length prefix.
        override fun encodedSize(value: RefundOptionsPayload): Int {
          var size = value.unknownFields.size
          if (value.refund_application_fee != null) {
            size += ProtoAdapter.BOOL_VALUE.encodedSizeWithTag(1, value.refund_application_fee)
          }
          if (value.reverse_transfer != null) {
            size += ProtoAdapter.BOOL_VALUE.encodedSizeWithTag(2, value.reverse_transfer)
          }
          return size
        }
        // Writes the present flags in ascending tag order, then appends the unknown bytes last.
        override fun encode(writer: ProtoWriter, value: RefundOptionsPayload) {
          if (value.refund_application_fee != null) {
            ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 1, value.refund_application_fee)
          }
          if (value.reverse_transfer != null) {
            ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 2, value.reverse_transfer)
          }
          writer.writeBytes(value.unknownFields)
        }
        // ReverseProtoWriter fills its buffer from the end backwards, so the calls run in reverse
        // (unknown bytes, tag 2, tag 1) to produce the same layout as the forward encode.
        override fun encode(writer: ReverseProtoWriter, value: RefundOptionsPayload) {
          writer.writeBytes(value.unknownFields)
          if (value.reverse_transfer != null) {
            ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 2, value.reverse_transfer)
          }
          if (value.refund_application_fee != null) {
            ProtoAdapter.BOOL_VALUE.encodeWithTag(writer, 1, value.refund_application_fee)
          }
        }
        // Reads until nextTag returns -1 at the end of this message; if a tag repeats, the later
        // value overwrites the earlier one. Unrecognised tags are collected by readUnknownField
        // and returned by endMessageAndGetUnknownFields, which needs the token from beginMessage.
        override fun decode(reader: ProtoReader): RefundOptionsPayload {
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
          val unknownFields = reader.endMessageAndGetUnknownFields(token)
          return RefundOptionsPayload(
            refund_application_fee = refund_application_fee,
            reverse_transfer = reverse_transfer,
            unknownFields = unknownFields
          )
        }
        // Each present flag is passed through BOOL_VALUE.redact, absent flags stay null, and
        // unknown bytes are dropped because their contents cannot be inspected.
        override fun redact(value: RefundOptionsPayload): RefundOptionsPayload = value.copy(
          refund_application_fee = value.refund_application_fee?.let(ProtoAdapter.BOOL_VALUE::redact),
          reverse_transfer = value.reverse_transfer?.let(ProtoAdapter.BOOL_VALUE::redact),
          unknownFields = ByteString.EMPTY
        )
      }
      private const val serialVersionUID: Long = 0L
    }
  }
  /**
   * Declared LENGTH_DELIMITED because an embedded message is written as a length prefix followed
   * by its bytes; the type URL and proto3 syntax identify the schema to Wire.
   */
  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ProcessRefundPayload> = object : ProtoAdapter<ProcessRefundPayload>(
      FieldEncoding.LENGTH_DELIMITED, 
      ProcessRefundPayload::class, 
      "type.googleapis.com/com.stripe.event_channel.pub.message.ProcessRefundPayload", 
      Syntax.PROTO_3, 
      null, 
      "uppsala/src/main/proto/com/stripe/event_channel/pub/message/commands.proto"
    ) {
      // Counts only the fields encode will write. For example, charge_id "ch_1" costs 1 key byte,
      // 1 length byte and 4 data bytes, so 6, while refund_amount 500 costs 1 key byte and a
      // 2-byte varint, so 3. A negative amount takes a 10-byte INT64 varint.
      override fun encodedSize(value: ProcessRefundPayload): Int {
        var size = value.unknownFields.size
        if (value.charge_id != "") {
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.charge_id)
        }
        if (value.refund_amount != 0L) {
          size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.refund_amount)
        }
        if (value.currency != "") {
          size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.currency)
        }
        if (value.options != null) {
          size += RefundOptionsPayload.ADAPTER.encodedSizeWithTag(4, value.options)
        }
        return size
      }
      // Fields go out in tag order 1 to 4 with defaults omitted, then the retained unknown bytes;
      // an all-default payload with no unknown bytes encodes to zero bytes.
      override fun encode(writer: ProtoWriter, value: ProcessRefundPayload) {
        if (value.charge_id != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.charge_id)
        }
        if (value.refund_amount != 0L) {
          ProtoAdapter.INT64.encodeWithTag(writer, 2, value.refund_amount)
        }
        if (value.currency != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.currency)
        }
        if (value.options != null) {
          RefundOptionsPayload.ADAPTER.encodeWithTag(writer, 4, value.options)
        }
        writer.writeBytes(value.unknownFields)
      }
      // Mirrors the forward encode in reverse call order, because this writer prepends, so the
      // final bytes come out in the same order.
      override fun encode(writer: ReverseProtoWriter, value: ProcessRefundPayload) {
        writer.writeBytes(value.unknownFields)
        if (value.options != null) {
          RefundOptionsPayload.ADAPTER.encodeWithTag(writer, 4, value.options)
        }
        if (value.currency != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.currency)
        }
        if (value.refund_amount != 0L) {
          ProtoAdapter.INT64.encodeWithTag(writer, 2, value.refund_amount)
        }
        if (value.charge_id != "") {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.charge_id)
        }
      }
      // Locals start at the proto3 defaults, so a field missing from the input and one explicitly
      // sent as "" or 0 decode to the same value. A nested options message is decoded by its own
      // adapter and handed back whole.
      override fun decode(reader: ProtoReader): ProcessRefundPayload {
        var charge_id: String = ""
        var refund_amount: Long = 0L
        var currency: String = ""
        var options: ProcessRefundPayload.RefundOptionsPayload? = null
        val token = reader.beginMessage()
        while (true) {
          val tag = reader.nextTag()
          if (tag == -1) break
          when (tag) {
            1 -> charge_id = ProtoAdapter.STRING.decode(reader)
            2 -> refund_amount = ProtoAdapter.INT64.decode(reader)
            3 -> currency = ProtoAdapter.STRING.decode(reader)
            4 -> options = RefundOptionsPayload.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        val unknownFields = reader.endMessageAndGetUnknownFields(token)
        return ProcessRefundPayload(
          charge_id = charge_id,
          refund_amount = refund_amount,
          currency = currency,
          options = options,
          unknownFields = unknownFields
        )
      }
      // Only options is redacted, through its own adapter; charge_id, refund_amount and currency
      // are copied as they are, and unknown bytes are cleared.
      override fun redact(value: ProcessRefundPayload): ProcessRefundPayload = value.copy(
        options = value.options?.let(RefundOptionsPayload.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
    private const val serialVersionUID: Long = 0L
  }
}
