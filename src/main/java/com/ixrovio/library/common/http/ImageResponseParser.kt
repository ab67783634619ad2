/*
 * Turns HTTP results into ImageResponse objects: response bytes are decoded into a bitmap
 * alongside status and headers, and failures are wrapped as the exception.
 */
package com.ixrovio.library.common.http

import android.graphics.BitmapFactory

class ImageResponseParser: HttpResponseParser<ImageResponse>() {

    override fun parse(url: String,
                       method: Int,
                       statusCode: Int,
                       data: ByteArray,
                       headers: Map<String, String>): ImageResponse {
        val response = ImageResponse()
        response.statusCode = statusCode
        response.headers = headers
        // BitmapFactory returns null when the bytes are not a decodable image.
        response.image = BitmapFactory.decodeByteArray(data, 0, data.size)
        return response
    }

    /**
     * Only the exception is set; status and headers keep ImageResponse's defaults.
     */
    override fun parse(url: String,
                       method: Int,
                       error: Exception): ImageResponse {
        val response = ImageResponse()
        response.exception = error
        return response
    }
}
