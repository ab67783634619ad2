/*
 * A canned HTTP exchange: the method and URL of the request, plus the status, headers, optional
 * body bytes and optional error of the reply, with a completion hook. toHttpResponse converts it
 * to Volley's HttpResponse.
 */
package com.ixrovio.library.mocking

import com.android.volley.Header
import com.android.volley.toolbox.HttpResponse
import com.ixrovio.library.common.http.HttpMethod
import java.io.ByteArrayInputStream

interface IMockResponse {
    /*
    *  Request
    */
    val method: HttpMethod
    val url: String

    /*
    *  Response
    */
    val statusCode: Int
    val headers: Map<String, String>
    val data: List<Byte>?
    val error: Error?

    fun callCompletion()

    fun toHttpResponse(): HttpResponse {
        val status = statusCode
        // Null data gives a null body stream and size 0. Each map entry becomes one Volley Header.
        val body = data?.toByteArray()?.let { ByteArrayInputStream(it) }
        val bodySize = data?.size ?: 0
        val headerList = headers.map { Header(it.key, it.value) }
        return HttpResponse(status, headerList, bodySize, body)
    }
}
