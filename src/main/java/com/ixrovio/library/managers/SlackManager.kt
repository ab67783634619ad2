/*
 * Builds the multipart request on the calling thread, then executes it synchronously on a
 * background thread with a fresh plain client. The outcome, a status code or the caught exception
 * inside an HttpResponse, is handed to completion on the main thread.
 */
package com.ixrovio.library.managers

import com.ixrovio.library.clients.UniverseHttpClient
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.http.HttpResponse
import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.common.http.OkHttp4Stack
import com.ixrovio.library.common.logException
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.data.models.FilterViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Sends bug reports (the user's text, app version, guest-list filter and a zip of the local data)
 * as a multipart POST to the bug-report URL: the system property "boxoffice.bugReportUrl" when
 * set, else `/slack/bug_report` on the organiser API's scheme and domain (see [UniverseHttpClient]).
 */
class SlackManager private constructor() {

    /**
     * A blank property counts as unset: "" or " " falls back to the API-derived URL.
     */
    val bugReportUrl: String
        get() = System.getProperty(BUG_REPORT_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: (UniverseHttpClient.scheme + "://" + UniverseHttpClient.domain + BUG_REPORT_PATH)

    fun postBugReport(userSlug: String, versionName: String, text: String, filter: FilterViewModel?,
                      zipFile: File, completion: (HttpResponse) -> Unit) {
        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_slug", userSlug)
                .addFormDataPart("version", versionName)
                .addFormDataPart("text", text)
                .addFormDataPart("filters", JsonMapper.objectToString(filter) ?: "")
                .addFormDataPart("file", zipFile.name, zipFile.asRequestBody("application/zip".toMediaTypeOrNull()))
                .build()
        val request = Request.Builder().url(bugReportUrl).post(body).build()

        runOnBackgroundThread {
            val response = HttpResponse()
            try {
                // Only the status code is kept, and use closes the response; any reply that
                // doesn't throw, including 4xx or 5xx, lands here.
                OkHttp4Stack.createPlainClient().newCall(request).execute().use { response.statusCode = it.code }
            } catch (e: Exception) {
                logException(this, e) { "Failed to post the bug report." }
                response.exception = e
            }
            // completion runs on the main thread whether the call failed or not.
            runOnMainThread { completion(response) }
        }
    }

    companion object : Singleton<SlackManager>({ SlackManager() }) {
        const val BUG_REPORT_URL_PROPERTY = "boxoffice.bugReportUrl"
        private const val BUG_REPORT_PATH = "/slack/bug_report"
    }
}
