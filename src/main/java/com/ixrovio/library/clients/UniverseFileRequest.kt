/*
 * A file download request that sends the shared UniverseClient's default headers. They are copied
 * into a fresh HashMap on each getHeaders call, so changes to the returned map leave the client's
 * map untouched.
 */
package com.ixrovio.library.clients

import com.android.volley.Response
import com.ixrovio.library.common.http.FileRequest
import com.ixrovio.library.common.http.FileResponse

class UniverseFileRequest(url: String?, fileName: String, listener: Response.Listener<FileResponse>?, errorListener: Response.ErrorListener?) : FileRequest(url, fileName, listener, errorListener) {
    override fun getHeaders(): MutableMap<String, String?> {
        return HashMap<String, String?>(UniverseClient.instance.defaultHeaders)
    }
}
