package com.ixrovio.library.mocking

import com.android.volley.g_2
import com.android.volley.toolbox.f_2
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

    fun toHttpResponse(): f_2 {
        val status = statusCode
        val body = data?.toByteArray()?.let { ByteArrayInputStream(it) }
        val bodySize = data?.size ?: 0
        val headerList = headers.map { g_2(it.key, it.value) }
        return f_2(status, headerList, bodySize, body)
    }
}
