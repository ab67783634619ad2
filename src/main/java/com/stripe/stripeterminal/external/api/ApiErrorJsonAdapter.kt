/*
 * Moshi adapter that reads and writes an ApiError as its wrapped InnerError, passing the object's
 * fields to the InnerError adapter.
 */
package com.stripe.stripeterminal.external.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.stripe.stripeterminal.external.serialization.InnerError

internal class ApiErrorJsonAdapter {

    @FromJson
    fun fromJson(jsonReader: JsonReader, delegate: JsonAdapter<InnerError>): ApiError {
        // Only a JSON object is parsed through the InnerError delegate and then wrapped.
        return if (jsonReader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            val innerError = delegate.fromJson(jsonReader)!!
            ApiError(innerError)
        } else {
            jsonReader.readJsonValue() as ApiError
        }
    }

    @ToJson
    fun toJson(jsonWriter: JsonWriter, apiError: ApiError?, delegate: JsonAdapter<InnerError>) {
        // A null ApiError is written as JSON null; otherwise only its inner error is serialized.
        if (apiError == null) {
            jsonWriter.nullValue()
        } else {
            delegate.toJson(jsonWriter, apiError.error)
        }
    }
}
