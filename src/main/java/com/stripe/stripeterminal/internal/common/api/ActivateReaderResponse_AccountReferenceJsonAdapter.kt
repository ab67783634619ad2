/*
 * Decodes and encodes the nested AccountReference for Moshi, using the same scheme as the outer
 * adapter but with a single field. fromJson clears bit 0 of mask when storeId is seen. It then
 * calls the plain constructor if storeId appeared, and otherwise the reflected defaults
 * constructor cached in constructorRef. toJson writes storeId alone.
 */
package com.stripe.stripeterminal.internal.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

internal class ActivateReaderResponse_AccountReferenceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActivateReaderResponse.AccountReference>() {
    private val options: JsonReader.Options = JsonReader.Options.of("storeId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "storeId")

    @Volatile
    private var constructorRef: Constructor<ActivateReaderResponse.AccountReference>? = null

    /**
     * 61 is 21 for the prefix, 39 for the dotted class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("ActivateReaderResponse.AccountReference")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ActivateReaderResponse.AccountReference {
        var storeId: String? = null
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    // Skips any key other than storeId together with its value.
                    reader.skipValue()
                }
                0 -> {
                    storeId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x00000001).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with only bit 0 cleared, meaning storeId appeared, even as JSON null.
        if (mask == (0xfffffffe).toInt()) {
            // Every property was present, so the primary constructor is enough
            @Suppress("UNCHECKED_CAST")
            return ActivateReaderResponse.AccountReference(storeId = storeId)
        } else {
            var constructorRef: Constructor<ActivateReaderResponse.AccountReference>? =
                this.constructorRef
            if (constructorRef == null) {
                // The signature is storeId, then the int mask, then the marker argument of
                // Kotlin's defaults constructor.
                constructorRef =
                    ActivateReaderResponse.AccountReference::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, // Java primitives are not nullable
                    DefaultConstructorMarker::class.java)
                this.constructorRef = constructorRef
            }
            // When storeId is absent, mask is still -1, so bit 0 is set and the declared default
            // null is used. The passed storeId is ignored.
            return constructorRef.newInstance(storeId, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ActivateReaderResponse.AccountReference?):
            Unit {
        // Refuses null input; callers needing null wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("storeId")
        this.nullableStringAdapter.toJson(writer, value_.storeId)
        writer.endObject()
    }
}
