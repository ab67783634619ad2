/*
 * Defines a protocol-buffer message, built on the Wire runtime, that carries a payment-intent
 * request kept for offline handling. It comes with a Builder, a request-type enum and the
 * ProtoAdapter that turns it into and out of bytes. Instances are immutable: changes go through
 * newBuilder() then build(), or through copy(), and both end in the primary constructor. The
 * companion ADAPTER drives encodedSize, encode and decode, so the size and encode methods must
 * test fields under the same conditions. Tags 1 to 12 map to the constructor properties, and any
 * other tag survives in unknownFields.
 */
package com.stripe.proto.model.offline_mode

import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.sanitize
import com.stripe.proto.model.rest.PaymentIntent
import okio.ByteString

/**
 * Primary constructor used by build(), copy() and decode(). Every argument has its proto3 default,
 * so an all-default instance encodes to no bytes besides its unknownFields. Fields labelled
 * OMIT_IDENTITY are left off the wire when they hold their default. offline_id and
 * payment_intent_id use the string wrapper type, so null is distinct from an empty string.
 */
public class OfflinePaymentIntentRequest(
  @field:WireField(
    tag = 1,
    adapter = "com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest${'$'}PaymentIntentRequestType#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val type: PaymentIntentRequestType = PaymentIntentRequestType.CREATE_PAYMENT_INTENT,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    jsonName = "accountId",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val account_id: String = "",
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING_VALUE",
    jsonName = "offlineId",
  )
  @JvmField
  public val offline_id: String? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING_VALUE",
    jsonName = "paymentIntentId",
  )
  @JvmField
  public val payment_intent_id: String? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val deleted: Boolean = false,
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    jsonName = "connectionId",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val connection_id: Long = 0L,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val id: Long = 0L,
  headers: Map<String, String> = emptyMap(),
  params: Map<String, String> = emptyMap(),
  @field:WireField(
    tag = 10,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val endpoint: String = "",
  @field:WireField(
    tag = 11,
    adapter = "com.stripe.proto.model.rest.PaymentIntent#ADAPTER",
    jsonName = "paymentIntent",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val payment_intent: PaymentIntent? = null,
  @field:WireField(
    tag = 12,
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    jsonName = "createdAt",
    label = WireField.Label.OMIT_IDENTITY,
  )
  @JvmField
  public val created_at: Long = 0L,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<OfflinePaymentIntentRequest, OfflinePaymentIntentRequest.Builder>(ADAPTER,
    unknownFields) {
  // The map is stored through immutableCopyOf, so later changes to the map passed in do not show
  // through this property; each entry travels as its own tag 8 record.
  @field:WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
  )
  @JvmField
  public val headers: Map<String, String> = immutableCopyOf("headers", headers)

  // Built the same way as headers, under tag 9, with string keys and string values.
  @field:WireField(
    tag = 9,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
  )
  @JvmField
  public val params: Map<String, String> = immutableCopyOf("params", params)

  // Moves every field, including the unknown bytes, into a fresh Builder, so build() on an
  // untouched builder yields an instance equal to this one.
  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.type = type
    builder.account_id = account_id
    builder.offline_id = offline_id
    builder.payment_intent_id = payment_intent_id
    builder.deleted = deleted
    builder.connection_id = connection_id
    builder.id = id
    builder.headers = headers
    builder.params = params
    builder.endpoint = endpoint
    builder.payment_intent = payment_intent
    builder.created_at = created_at
    builder.addUnknownFields(unknownFields)
    return builder
  }

  // Compares unknownFields first, then every declared field, so two messages that differ only in
  // bytes kept from unrecognised tags are not equal.
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is OfflinePaymentIntentRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (type != other.type) return false
    if (account_id != other.account_id) return false
    if (offline_id != other.offline_id) return false
    if (payment_intent_id != other.payment_intent_id) return false
    if (deleted != other.deleted) return false
    if (connection_id != other.connection_id) return false
    if (id != other.id) return false
    if (headers != other.headers) return false
    if (params != other.params) return false
    if (endpoint != other.endpoint) return false
    if (payment_intent != other.payment_intent) return false
    if (created_at != other.created_at) return false
    return true
  }

  // Folds the fields in declaration order with multiplier 37, starting from the unknown-field
  // hash; for example, with an unknown-field hash of 0 and a type hash of h, the second step gives
  // 0 * 37 + h = h.
  public override fun hashCode(): Int {
    var result = super.hashCode
    // A stored value of 0 means not yet computed, so the hash is worked out once and cached in the
    // Message base; a message whose hash really comes out as 0 is recomputed on each call, with
    // the same result.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + type.hashCode()
      result = result * 37 + account_id.hashCode()
      result = result * 37 + (offline_id?.hashCode() ?: 0)
      result = result * 37 + (payment_intent_id?.hashCode() ?: 0)
      result = result * 37 + deleted.hashCode()
      result = result * 37 + connection_id.hashCode()
      result = result * 37 + id.hashCode()
      result = result * 37 + headers.hashCode()
      result = result * 37 + params.hashCode()
      result = result * 37 + endpoint.hashCode()
      result = result * 37 + (payment_intent?.hashCode() ?: 0)
      result = result * 37 + created_at.hashCode()
      super.hashCode = result
    }
    return result
  }

  // Lists fields as name=value inside braces; null wrapper fields, a null payment_intent and empty
  // maps are left out rather than shown as null or {}.
  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """type=$type"""
    // Plain string fields go through sanitize before joining, while offline_id and
    // payment_intent_id are printed as they are.
    result += """account_id=${sanitize(account_id)}"""
    if (offline_id != null) result += """offline_id=$offline_id"""
    if (payment_intent_id != null) result += """payment_intent_id=$payment_intent_id"""
    result += """deleted=$deleted"""
    result += """connection_id=$connection_id"""
    result += """id=$id"""
    if (headers.isNotEmpty()) result += """headers=$headers"""
    if (params.isNotEmpty()) result += """params=$params"""
    result += """endpoint=${sanitize(endpoint)}"""
    if (payment_intent != null) result += """payment_intent=$payment_intent"""
    result += """created_at=$created_at"""
    return result.joinToString(prefix = "OfflinePaymentIntentRequest{", separator = ", ", postfix =
        "}")
  }

  // Goes through the primary constructor, so maps passed here are copied again into immutable
  // maps; unknownFields is carried over unless replaced.
  public fun copy(
    type: PaymentIntentRequestType = this.type,
    account_id: String = this.account_id,
    offline_id: String? = this.offline_id,
    payment_intent_id: String? = this.payment_intent_id,
    deleted: Boolean = this.deleted,
    connection_id: Long = this.connection_id,
    id: Long = this.id,
    headers: Map<String, String> = this.headers,
    params: Map<String, String> = this.params,
    endpoint: String = this.endpoint,
    payment_intent: PaymentIntent? = this.payment_intent,
    created_at: Long = this.created_at,
    unknownFields: ByteString = this.unknownFields,
  ): OfflinePaymentIntentRequest = OfflinePaymentIntentRequest(type, account_id, offline_id,
      payment_intent_id, deleted, connection_id, id, headers, params, endpoint, payment_intent,
      created_at, unknownFields)

  // Mutable holder for building one message; the setter functions return the same builder so calls
  // can be chained, and unknown fields added through the base class are collected in build().
  public class Builder : Message.Builder<OfflinePaymentIntentRequest, Builder>() {
    @JvmField
    public var type: PaymentIntentRequestType = PaymentIntentRequestType.CREATE_PAYMENT_INTENT

    @JvmField
    public var account_id: String = ""

    @JvmField
    public var offline_id: String? = null

    @JvmField
    public var payment_intent_id: String? = null

    @JvmField
    public var deleted: Boolean = false

    @JvmField
    public var connection_id: Long = 0L

    @JvmField
    public var id: Long = 0L

    // Kept as given, with no copy; the copy happens only when build() hands the map to the
    // constructor.
    @JvmField
    public var headers: Map<String, String> = emptyMap()

    @JvmField
    public var params: Map<String, String> = emptyMap()

    @JvmField
    public var endpoint: String = ""

    @JvmField
    public var payment_intent: PaymentIntent? = null

    @JvmField
    public var created_at: Long = 0L

    public fun type(type: PaymentIntentRequestType): Builder = apply {
      this.type = type
    }

    public fun account_id(account_id: String): Builder = apply {
      this.account_id = account_id
    }

    public fun offline_id(offline_id: String?): Builder = apply {
      this.offline_id = offline_id
    }

    public fun payment_intent_id(payment_intent_id: String?): Builder = apply {
      this.payment_intent_id = payment_intent_id
    }

    public fun deleted(deleted: Boolean): Builder = apply {
      this.deleted = deleted
    }

    public fun connection_id(connection_id: Long): Builder = apply {
      this.connection_id = connection_id
    }

    public fun id(id: Long): Builder = apply {
      this.id = id
    }

    public fun headers(headers: Map<String, String>): Builder = apply {
      this.headers = headers
    }

    public fun params(params: Map<String, String>): Builder = apply {
      this.params = params
    }

    public fun endpoint(endpoint: String): Builder = apply {
      this.endpoint = endpoint
    }

    public fun payment_intent(payment_intent: PaymentIntent?): Builder = apply {
      this.payment_intent = payment_intent
    }

    public fun created_at(created_at: Long): Builder = apply {
      this.created_at = created_at
    }

    // Hands each builder field to the constructor, which takes immutable copies of headers and
    // params, and attaches the unknown-field bytes gathered through the base class.
    public override fun build(): OfflinePaymentIntentRequest = OfflinePaymentIntentRequest(
      type = type,
      account_id = account_id,
      offline_id = offline_id,
      payment_intent_id = payment_intent_id,
      deleted = deleted,
      connection_id = connection_id,
      id = id,
      headers = headers,
      params = params,
      endpoint = endpoint,
      payment_intent = payment_intent,
      created_at = created_at,
      unknownFields = buildUnknownFields()
    )
  }

  // Request kind stored in tag 1; each constant carries its wire number in value.
  public enum class PaymentIntentRequestType(
    public override val `value`: Int,
  ) : WireEnum {
    /**
     * The proto3 default, number 0, which is left off the wire and is what a decoder sees when tag
     * 1 is missing.
     */
    CREATE_PAYMENT_INTENT(0),
    PROCESS_PAYMENT_INTENT(1),
    ;

    public companion object {
      @JvmField
      public val ADAPTER: ProtoAdapter<PaymentIntentRequestType> = object :
          EnumAdapter<PaymentIntentRequestType>(
        PaymentIntentRequestType::class,
        Syntax.PROTO_3,
        CREATE_PAYMENT_INTENT
      ) {
        // Bridges EnumAdapter to the lookup below; a null result makes the adapter raise
        // EnumConstantNotFoundException, which decode() catches.
        public override fun fromValue(`value`: Int): PaymentIntentRequestType? =
            PaymentIntentRequestType.fromValue(value)
      }

      @JvmStatic
      public fun fromValue(`value`: Int): PaymentIntentRequestType? = when (value) {
        0 -> CREATE_PAYMENT_INTENT
        1 -> PROCESS_PAYMENT_INTENT
        else -> null
      }
    }
  }

  // Holds the serialiser shared by all instances; it declares length-delimited encoding, as any
  // message type does when nested inside another.
  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<OfflinePaymentIntentRequest> = object :
        ProtoAdapter<OfflinePaymentIntentRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      OfflinePaymentIntentRequest::class, 
      "type.googleapis.com/com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest", 
      Syntax.PROTO_3, 
      null, 
      "proto/src/main/proto/com/stripe/terminal/proto/model/offline_mode/offline_payment_intent_request.proto"
    ) {
      // Built lazily on first use; it encodes each map entry as a nested key/value record under
      // the given tag, and headers and params each get their own instance even though both map
      // string to string.
      private val headersAdapter: ProtoAdapter<Map<String, String>> by lazy {
        ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)
      }

      private val paramsAdapter: ProtoAdapter<Map<String, String>> by lazy {
        ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)
      }

      // Must add up exactly the bytes encode() writes, because the writer uses this number for the
      // length prefix when the message is nested, so every default-skipping test here mirrors one
      // in encode(). For instance, type PROCESS_PAYMENT_INTENT adds one tag byte and one varint
      // byte, 2 in all, while CREATE_PAYMENT_INTENT adds nothing.
      public override fun encodedSize(`value`: OfflinePaymentIntentRequest): Int {
        var size = value.unknownFields.size
        if (value.type != PaymentIntentRequestType.CREATE_PAYMENT_INTENT)
            size += PaymentIntentRequestType.ADAPTER.encodedSizeWithTag(1, value.type)
        if (value.account_id != "")
            size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.account_id)
        // The wrapper fields and payment_intent have no default test; the adapter adds 0 for null,
        // so only a present value costs bytes, even an empty string.
        size += ProtoAdapter.STRING_VALUE.encodedSizeWithTag(3, value.offline_id)
        size += ProtoAdapter.STRING_VALUE.encodedSizeWithTag(4, value.payment_intent_id)
        if (value.deleted != false)
            size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.deleted)
        if (value.connection_id != 0L)
            size += ProtoAdapter.UINT64.encodedSizeWithTag(6, value.connection_id)
        // UINT64 values sit in a signed Long, so a wire value above Long.MAX_VALUE shows up
        // negative; 2^64 - 1 is held as -1 and still encodes as a ten-byte varint.
        if (value.id != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(7, value.id)
        // Empty maps add nothing; each entry adds its own tag and length-prefixed record.
        size += headersAdapter.encodedSizeWithTag(8, value.headers)
        size += paramsAdapter.encodedSizeWithTag(9, value.params)
        if (value.endpoint != "") size += ProtoAdapter.STRING.encodedSizeWithTag(10, value.endpoint)
        size += PaymentIntent.ADAPTER.encodedSizeWithTag(11, value.payment_intent)
        if (value.created_at != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(12,
            value.created_at)
        return size
      }

      // Writes fields in ascending tag order, skipping the same defaults encodedSize() skips.
      public override fun encode(writer: ProtoWriter, `value`: OfflinePaymentIntentRequest): Unit {
        if (value.type != PaymentIntentRequestType.CREATE_PAYMENT_INTENT)
            PaymentIntentRequestType.ADAPTER.encodeWithTag(writer, 1, value.type)
        if (value.account_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.account_id)
        ProtoAdapter.STRING_VALUE.encodeWithTag(writer, 3, value.offline_id)
        ProtoAdapter.STRING_VALUE.encodeWithTag(writer, 4, value.payment_intent_id)
        if (value.deleted != false) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.deleted)
        if (value.connection_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 6,
            value.connection_id)
        if (value.id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.id)
        headersAdapter.encodeWithTag(writer, 8, value.headers)
        paramsAdapter.encodeWithTag(writer, 9, value.params)
        if (value.endpoint != "") ProtoAdapter.STRING.encodeWithTag(writer, 10, value.endpoint)
        PaymentIntent.ADAPTER.encodeWithTag(writer, 11, value.payment_intent)
        if (value.created_at != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.created_at)
        // Unknown bytes go after the known fields, so a round trip keeps them but not their
        // original position among the fields.
        writer.writeBytes(value.unknownFields)
      }

      // Fills the buffer from the end, so fields are written from tag 12 down to 1 with
      // unknownFields first; read forward, the bytes come out in the same order as the ProtoWriter
      // version.
      public override fun encode(writer: ReverseProtoWriter, `value`: OfflinePaymentIntentRequest):
          Unit {
        // Written first here so that, once the buffer is read front to back, the unknown bytes sit
        // last, just as encode(ProtoWriter) places them.
        writer.writeBytes(value.unknownFields)
        if (value.created_at != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.created_at)
        PaymentIntent.ADAPTER.encodeWithTag(writer, 11, value.payment_intent)
        if (value.endpoint != "") ProtoAdapter.STRING.encodeWithTag(writer, 10, value.endpoint)
        paramsAdapter.encodeWithTag(writer, 9, value.params)
        headersAdapter.encodeWithTag(writer, 8, value.headers)
        if (value.id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.id)
        if (value.connection_id != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 6,
            value.connection_id)
        if (value.deleted != false) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.deleted)
        ProtoAdapter.STRING_VALUE.encodeWithTag(writer, 4, value.payment_intent_id)
        ProtoAdapter.STRING_VALUE.encodeWithTag(writer, 3, value.offline_id)
        if (value.account_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.account_id)
        if (value.type != PaymentIntentRequestType.CREATE_PAYMENT_INTENT)
            PaymentIntentRequestType.ADAPTER.encodeWithTag(writer, 1, value.type)
      }

      // Starts every field at its default, so a tag missing from the input keeps the default; for
      // a scalar tag that appears more than once, the last value read wins.
      public override fun decode(reader: ProtoReader): OfflinePaymentIntentRequest {
        var type: PaymentIntentRequestType = PaymentIntentRequestType.CREATE_PAYMENT_INTENT
        var account_id: String = ""
        var offline_id: String? = null
        var payment_intent_id: String? = null
        var deleted: Boolean = false
        var connection_id: Long = 0L
        var id: Long = 0L
        var endpoint: String = ""
        var payment_intent: PaymentIntent? = null
        var created_at: Long = 0L
        // Mutable so that repeated tag 8 and tag 9 records can be merged one by one; the
        // constructor later takes immutable copies.
        val headers = mutableMapOf<String, String>()
        val params = mutableMapOf<String, String>()
        // forEachTag reads to the end of this message and returns the bytes of every field handed
        // to addUnknownField or readUnknownField, which become unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // An unrecognised number such as 7 leaves type at CREATE_PAYMENT_INTENT and is kept as
            // an unknown varint under tag 1, so encoding the message again writes the 7 back.
            1 -> try {
              type = PaymentIntentRequestType.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              // Unrecognised enum values are kept as unknown varint fields
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            2 -> account_id = ProtoAdapter.STRING.decode(reader)
            3 -> offline_id = ProtoAdapter.STRING_VALUE.decode(reader)
            4 -> payment_intent_id = ProtoAdapter.STRING_VALUE.decode(reader)
            5 -> deleted = ProtoAdapter.BOOL.decode(reader)
            6 -> connection_id = ProtoAdapter.UINT64.decode(reader)
            7 -> id = ProtoAdapter.UINT64.decode(reader)
            // Each record is merged with putAll, so a key seen twice keeps the value from the
            // later record.
            8 -> headers.putAll(headersAdapter.decode(reader))
            9 -> params.putAll(paramsAdapter.decode(reader))
            10 -> endpoint = ProtoAdapter.STRING.decode(reader)
            11 -> payment_intent = PaymentIntent.ADAPTER.decode(reader)
            12 -> created_at = ProtoAdapter.UINT64.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // headers and params are passed as the mutable maps built above; the constructor's
        // immutableCopyOf detaches the stored maps from them.
        return OfflinePaymentIntentRequest(
          type = type,
          account_id = account_id,
          offline_id = offline_id,
          payment_intent_id = payment_intent_id,
          deleted = deleted,
          connection_id = connection_id,
          id = id,
          headers = headers,
          params = params,
          endpoint = endpoint,
          payment_intent = payment_intent,
          created_at = created_at,
          unknownFields = unknownFields
        )
      }

      // Returns a copy with offline_id and payment_intent_id passed through the wrapper adapter's
      // redact, the nested payment_intent redacted by its own adapter, and unknownFields dropped.
      // Null stays null, and every other field is kept unchanged.
      public override fun redact(`value`: OfflinePaymentIntentRequest): OfflinePaymentIntentRequest =
          value.copy(
        offline_id = value.offline_id?.let(ProtoAdapter.STRING_VALUE::redact),
        payment_intent_id = value.payment_intent_id?.let(ProtoAdapter.STRING_VALUE::redact),
        payment_intent = value.payment_intent?.let(PaymentIntent.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Fixed version number used by Java serialisation of this message class.
     */
    private const val serialVersionUID: Long = 0L
  }
}
