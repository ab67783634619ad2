/*
 * Decodes and encodes ActivateReaderResponse for Moshi. fromJson walks the object once and matches
 * each key to its options index. It stores the value in a local and clears that field's bit in
 * mask. When all eight keys appeared, it calls the primary constructor. Otherwise it calls
 * Kotlin's synthetic defaults constructor, found by reflection and cached in constructorRef, so
 * absent fields take their declared defaults. toJson writes all eight keys in the same order,
 * using the same renamed keys for the two session tokens.
 */
package com.stripe.stripeterminal.internal.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

internal class ActivateReaderResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActivateReaderResponse>() {
    /**
     * Key order fixes the index that selectName returns, so index n here must match branch n and
     * bit 1 shl n in fromJson. The two session tokens are read from their renamed JSON keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accountRef", "accountId",
        "livemode", "readerId", "stripeSessionToken", "sdkRpcSessionToken", "readerRpcSessionToken",
        "connectionContextId")

    private val nullableAccountReferenceAdapter: JsonAdapter<ActivateReaderResponse.AccountReference?>
        = moshi.adapter(ActivateReaderResponse.AccountReference::class.java, emptySet(),
        "accountRef")

    /**
     * This one adapter is shared by all six String fields, not just accountId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "accountId")

    /**
     * This adapter is for a non-null Boolean, so a JSON null for livemode is rejected in fromJson
     * rather than stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "livemode")

    @Volatile
    private var constructorRef: Constructor<ActivateReaderResponse>? = null

    /**
     * Capacity 44 is exactly the length of the built text: 21 for the prefix, 22 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ActivateReaderResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ActivateReaderResponse {
        var accountRef: ActivateReaderResponse.AccountReference? = null
        var accountId: String? = null
        // Starts at false, but when the key is absent, bit 2 of mask stays set and the constructor
        // applies the declared default instead.
        var livemode: Boolean? = false
        var readerId: String? = null
        var stripeSessionToken: String? = null
        var rpcSessionToken: String? = null
        var readerSessionToken: String? = null
        var connectionContextId: String? = null
        // All 32 bits start set, and each field read clears its bit, so a set bit afterwards means
        // the key was missing.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra server
                    // fields do not break decoding.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    accountRef = this.nullableAccountReferenceAdapter.fromJson(reader)
                    // Clearing bit 0 records that accountRef was present, even if its value was
                    // JSON null. A repeated key just overwrites the local.
                    mask = mask and (0x00000001).inv()
                }
                1 -> {
                    accountId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000002).inv()
                }
                2 -> {
                    // An explicit null for livemode fails with a JsonDataException naming the
                    // field and path instead of falling back to false.
                    livemode = this.booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("livemode", "livemode", reader)
                    mask = mask and (0x00000004).inv()
                }
                3 -> {
                    readerId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000008).inv()
                }
                4 -> {
                    stripeSessionToken = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000010).inv()
                }
                5 -> {
                    rpcSessionToken = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000020).inv()
                }
                6 -> {
                    readerSessionToken = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000040).inv()
                }
                7 -> {
                    connectionContextId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000080).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 means exactly the low eight bits were cleared, so every key was seen.
        // Example: a body with only accountId and livemode leaves mask at 0xfffffff9, so the else
        // branch runs.
        if (mask == (0xffffff00).toInt()) {
            // Every property was present, so the primary constructor is enough
            @Suppress("UNCHECKED_CAST")
            return ActivateReaderResponse(
                accountRef = accountRef,
                accountId = accountId,
                livemode = livemode!!, // This call to !! is required.
                readerId = readerId,
                stripeSessionToken = stripeSessionToken,
                rpcSessionToken = rpcSessionToken,
                readerSessionToken = readerSessionToken,
                connectionContextId = connectionContextId
            )
        } else {
            // Reads the cached field once into a local so the null check and the call use the same
            // reference.
            var constructorRef: Constructor<ActivateReaderResponse>? = this.constructorRef
            if (constructorRef == null) {
                // The parameter list mirrors the eight properties in declaration order, followed
                // by the int mask and the marker. This is the signature Kotlin gives the synthetic
                // constructor of a class with default arguments.
                constructorRef = ActivateReaderResponse::class.java.getDeclaredConstructor(
                    ActivateReaderResponse.AccountReference::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, // Java primitives are not nullable
                    DefaultConstructorMarker::class.java)
                this.constructorRef = constructorRef
            }
            // Each set bit in mask tells the synthetic constructor to ignore the passed value and
            // use the default. With mask 0xfffffff9, only accountId and livemode are taken from
            // the JSON. The trailing null fills the marker parameter.
            return constructorRef.newInstance(accountRef, accountId, livemode, readerId,
                stripeSessionToken, rpcSessionToken, readerSessionToken, connectionContextId,
                mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ActivateReaderResponse?): Unit {
        // Null input is refused here; wrapping the adapter with nullSafe() is the route for
        // writing a null response.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, nullable or not, with the same names and order as options.
        writer.beginObject()
        writer.name("accountRef")
        this.nullableAccountReferenceAdapter.toJson(writer, value_.accountRef)
        writer.name("accountId")
        this.nullableStringAdapter.toJson(writer, value_.accountId)
        writer.name("livemode")
        this.booleanAdapter.toJson(writer, value_.livemode)
        writer.name("readerId")
        this.nullableStringAdapter.toJson(writer, value_.readerId)
        writer.name("stripeSessionToken")
        this.nullableStringAdapter.toJson(writer, value_.stripeSessionToken)
        writer.name("sdkRpcSessionToken")
        this.nullableStringAdapter.toJson(writer, value_.rpcSessionToken)
        writer.name("readerRpcSessionToken")
        this.nullableStringAdapter.toJson(writer, value_.readerSessionToken)
        writer.name("connectionContextId")
        this.nullableStringAdapter.toJson(writer, value_.connectionContextId)
        writer.endObject()
    }
}
