/*
 * Receives the result of an asynchronous OkHttp version check and hands it back to the update
 * manager on the main thread. A readable body is passed, with the caller's completion, to the
 * manager's version-response processing. A missing body or a network failure instead ends the
 * check with the version-check-failed error.
 */
package com.ixrovio.managers

import com.ixrovio.library.common.logError
import com.ixrovio.library.common.runOnMainThread
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class BoxOfficeUpdateManagerCheckForUpdatesCallback(private val completion: (Result<BoxOfficeUpdateManager.Update>) -> Unit,
                                                             private val manager: BoxOfficeUpdateManager) : Callback {

    // Public functions

    override fun onResponse(call: Call, response: Response) {
        // The body is read here, before switching to the main thread, because string() does
        // blocking I/O and consumes the stream.
        val jsonString = response.body?.string()
        runOnMainThread {
            if (jsonString == null) {
                logError(this, BoxOfficeUpdateManagerMissingBodyMessage)
                completion(Result.failure(BoxOfficeUpdateManager.Exceptions.VERSION_CHECK_FAILED))
            } else {
                manager._processVersionResponse(jsonString, completion)
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        runOnMainThread {
            logError(this, BoxOfficeUpdateManagerFailureMessage)
            completion(Result.failure(BoxOfficeUpdateManager.Exceptions.VERSION_CHECK_FAILED))
        }
    }
}
