/*
 * Fetches a URL with a Volley GET and saves the body as a named file in the app context. Parsing
 * writes the bytes and wraps the file and status in a FileResponse. Volley then passes that to
 * deliverResponse, which forwards it to the optional listener.
 */
package com.ixrovio.library.common.http

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.writeFile
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.ContextManager
import java.io.IOException

@DebugLoggingEnabled(enabled = false)
open class FileRequest(url: String?, private val fileName: String, private val listener: Response.Listener<FileResponse>?, errorListener: Response.ErrorListener?) : Request<FileResponse>(Method.GET, url, errorListener) {

    /**
     * A write failure, a null result, or a path that is not a regular file ends in a ParseError,
     * so the error listener fires instead.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<FileResponse> {

        // Try to log response
        val contentType = response.headers?.get("Content-Type")
        // The content type match ignores case, so application/JSON also counts.
        val isJson = contentType != null && contentType.contains("application/json", true)

        // Size uses integer division, so a 2500-byte body logs as 2.
        logDebug {
            "GET: ${this.url}\nSTATUS: ${response.statusCode}\nSIZE (KB): ${response.data.size / 1000}\nDURATION (MS): ${response.networkTimeMs}\n"
        }

        try {

            // Write file
            val file = ContextManager.getInstance().appContext.writeFile(response.data, fileName)

            // Make sure the file exists and is a file
            if (file != null && file.exists() && file.isFile) {

                // Return success
                return Response.success(FileResponse(file, response.statusCode), HttpHeaderParser.parseCacheHeaders(response))
            }

        } catch (exception: IOException) {

            // Log exception
            AnalyticsManager.getInstance().logException(FileRequest::class.java, exception)
        }

        // Return error
        return Response.error(ParseError(response))
    }

    override fun deliverResponse(response: FileResponse?) {
        // With a null listener, the result is dropped silently.
        listener?.onResponse(response)
    }
}
