/*
 * Concrete canned response whose defaults are GET, a fixed base URL, status 200, and no headers,
 * body, error or completion.
 */
package com.ixrovio.library.mocking

import com.android.volley.toolbox.HttpResponse
import com.ixrovio.library.common.http.HttpMethod

data class MockResponse(
    override var method: HttpMethod = HttpMethod.GET,
    override var url: String = "https://www.events.example",
    override var statusCode: Int = 200,
    override var headers: Map<String, String> = mapOf(),
    override var data: List<Byte>? = null,
    override var error: Error? = null,
    var completion: (() -> Unit)? = null,
) : IMockResponse {

    constructor(
        method: HttpMethod,
        path: String,
        data: List<Byte>?,
        completion: (() -> Unit)? = null,
    ) : this(method, url = "https://www.events.example$path",
        data = data,
        completion = completion
    )

    /**
     * With no completion set, this does nothing.
     */
    override fun callCompletion() {
        completion?.invoke()
    }

    override fun toHttpResponse(): HttpResponse {
        return super.toHttpResponse()
    }
}
