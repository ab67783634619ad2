package com.ixrovio.library.common.http

// Values match Volley's request method codes.
enum class HttpMethod(val value: Int) {
    GET(0),
    PUT(2),
    POST(1),
    DELETE(3)
}
