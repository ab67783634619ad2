// Stand-in for the card-reader SDK's OfflineRestService: posts a form to the REST API path and
// reads the JSON answer into the response message, or into the error message on failure. The JSON
// keys are the messages' field names; nested objects fill nested messages.
package com.stripe.offlinemode.forwarding

import com.squareup.moshi.Moshi
import com.squareup.wire.Message
import com.squareup.wire.WireField
import com.stripe.core.restclient.RestClient
import com.stripe.core.restclient.RestResponse
import com.stripe.stripeterminal.external.models.TerminalException
import java.io.IOException
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

abstract class OfflineRestService(
    private val moshi: Moshi,
    private val baseUrlProvider: RestClient.BaseUrlProvider,
    private val client: OkHttpClient,
) {
    @Throws(TerminalException::class)
    protected fun <S : Message<S, *>, E : Message<E, *>> post(
        headers: Headers,
        body: RequestBody,
        path: String,
        errorPrototype: E,
        responseClass: Class<S>,
    ): RestResponse<S, E> {
        val request = Request.Builder()
            .url(baseUrlProvider.getBaseUrl().trimEnd('/') + "/" + path.trimStart('/'))
            .headers(headers)
            .post(body)
            .build()
        try {
            client.newCall(request).execute().use { response ->
                val json = JSONObject(response.body?.string().orEmpty().ifEmpty { "{}" })
                return if (response.isSuccessful) {
                    RestResponse.Success(fromJson(json, responseClass), response.headers.toMap())
                } else {
                    @Suppress("UNCHECKED_CAST")
                    RestResponse.Error(fromJson(json, errorPrototype.javaClass as Class<E>), response.code)
                }
            }
        } catch (e: IOException) {
            throw TerminalException(
                TerminalException.TerminalErrorCode.STRIPE_API_CONNECTION_ERROR,
                e.message ?: "Could not reach the API",
                e
            )
        }
    }

    /** Fills the message's builder from the JSON object, field by field. */
    private fun <M : Message<M, *>> fromJson(json: JSONObject, type: Class<M>): M {
        val builderClass = Class.forName(type.name + "\$Builder")
        val builder = builderClass.getDeclaredConstructor().newInstance()
        for (field in type.declaredFields) {
            if (field.getAnnotation(WireField::class.java) == null || !json.has(field.name) || json.isNull(field.name)) continue
            val target = builderClass.getField(field.name)
            val value: Any? = when {
                target.type == String::class.java -> json.getString(field.name)
                target.type == java.lang.Long.TYPE || target.type == java.lang.Long::class.java -> json.getLong(field.name)
                target.type == Integer.TYPE || target.type == Integer::class.java -> json.getInt(field.name)
                target.type == java.lang.Boolean.TYPE || target.type == java.lang.Boolean::class.java -> json.getBoolean(field.name)
                Message::class.java.isAssignableFrom(target.type) -> json.optJSONObject(field.name)?.let {
                    @Suppress("UNCHECKED_CAST")
                    fromJson(it, target.type as Class<Nothing>)
                }
                else -> null
            }
            if (value != null) target.set(builder, value)
        }
        @Suppress("UNCHECKED_CAST")
        return builderClass.getMethod("build").invoke(builder) as M
    }
}
