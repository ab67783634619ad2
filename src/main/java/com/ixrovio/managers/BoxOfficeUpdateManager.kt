package com.ixrovio.managers

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.ixrovio.library.R
import com.ixrovio.library.clients.UniverseHttpClient
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.copyFileToDownloadsDir
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logError
import com.ixrovio.library.common.logException
import com.ixrovio.library.common.newVolleyRequestQueue
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.helpers.DeviceHelper
import com.ixrovio.library.common.helpers.StringHelper
import com.ixrovio.library.common.http.FileRequest
import com.ixrovio.library.common.http.OkHttp4Stack
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.views.UniverseAlertDialog
import com.ixrovio.views.UniverseDialogView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

@DebugLoggingEnabled(false)
class BoxOfficeUpdateManager private constructor() {

    /**
     * Singleton supplies the one shared instance through this factory, so the throttle timestamp,
     * the request queue and the update flag are shared by every caller; TIME_BETWEEN_UPDATES is
     * compared against a millisecond difference, so 3600000 ms is one hour.
     */
    companion object : Singleton<BoxOfficeUpdateManager>({ BoxOfficeUpdateManager() }) {
        const val TIME_BETWEEN_UPDATES = 3600000
    }

    /**
     * Result of a successful version check: the cleaned newer version, the APK address from the
     * version file and whether the file marked the update as forced.
     */
    data class Update(
        val newVersion: String,
        val apkUrl: String,
        val force: Boolean,
    )

    /**
     * Each failure reason is one shared Exception instance, so callers can tell reasons apart by
     * identity, for example result.exceptionOrNull() === Exceptions.UP_TO_DATE.
     */
    class Exceptions {
        companion object {
            val SKIPPED = Exception()
            val UP_TO_DATE = Exception()
            val MISSING_PERMISSIONS = Exception()
            val VERSION_CHECK_FAILED = Exception()
            val APK_DOWNLOAD_FAILED = Exception()
            val APK_INSTALL_FAILED = Exception()
        }
    }

    /**
     * The version file is fetched through this OkHttp client, while the APK download goes through
     * the Volley queue below.
     */
    private val _httpClient = OkHttp4Stack.createPlainClient()
    /**
     * Created on the first download by _beginRequest and reused afterwards.
     */
    private var _requestQueue: RequestQueue? = null
    /**
     * Starts at 0, so the first throttled check always passes because the current time minus 0 is
     * far more than an hour.
     */
    private var _lastUpdateCheck: Long = 0
    /**
     * Read fresh from AppManager each time, so the comparison uses the running build's version
     * with any suffix after "-" removed.
     */
    private val _currentVersion: String
        get() {
            val appManager = AppManager.instance
            return _cleanVersion(appManager.versionName)
        }

    /**
     * Set by _downloadAndInstallAPK and cleared on every download failure and on both install
     * outcomes, so only one download and install runs at a time.
     */
    private val _isUpdating = AtomicBoolean(false)

    private fun _beginRequest(request: FileRequest) {
        // Uses the stack's timeout with zero retries and a backoff multiplier of 1, so a failed
        // APK download is reported at once rather than retried.
        request.retryPolicy = DefaultRetryPolicy(OkHttp4Stack.TIMEOUT_MS, 0, 1f)
        (_requestQueue ?: newVolleyRequestQueue(OkHttp4Stack.newStack()).also { _requestQueue = it }).add(request)
    }

    // The version file's URL format: the system property "boxoffice.updateUrlFormat" when set, else the
    // organiser API's scheme and domain (this machine's stand-in serves the version file and the APK)
    private val updateUrlFormat: String
        get() = System.getProperty(UPDATE_URL_FORMAT_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: (UniverseHttpClient.scheme + "://" + UniverseHttpClient.domain + "/%s/android_app_version.json")

    /**
     * Runs the cheap local checks first (enterprise device, storage permission) and reports them
     * synchronously on the caller's thread; only then does the network fetch run, with its result
     * arriving on OkHttp's callback thread.
     */
    private fun _checkForUpdates(completion: (Result<Update>) -> Unit) {
        if (!DeviceHelper.isEnterprise()) {
            logDebug { "Not an enterprise device, skipping update" }
            completion(Result.failure(Exceptions.SKIPPED))
            return
        }

        // Check that the storage write permission has been granted
        val context = ContextManager.instance.appContext
        val writeStoragePermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            logDebug { "No storage permissions, skipping update" }
            completion(Result.failure(Exceptions.MISSING_PERMISSIONS))
            return
        }

        logDebug { "Checking for updates" }
        runOnBackgroundThread {
            try {
                val url = updateUrlFormat.format(
                    "android"
                )
                _httpClient.newCall(
                    Request.Builder()
                        .url(url)
                        .build()
                ).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        logError { "Failed to get update version file" }
                        completion(Result.failure(Exceptions.VERSION_CHECK_FAILED))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // The response is closed before returning because its body is never read
                        // on this path.
                        if (!response.isSuccessful) {
                            response.close()
                            logError { "Version file request failed with status ${response.code}" }
                            completion(Result.failure(Exceptions.VERSION_CHECK_FAILED))
                            return
                        }
                        // string() reads and closes the body; a null or empty body counts as a
                        // failed check.
                        val body = response.body?.string()
                        if (body.isNullOrEmpty()) {
                            logError { "Version file had an empty body" }
                            completion(Result.failure(Exceptions.VERSION_CHECK_FAILED))
                            return
                        }
                        _processVersionResponse(body, completion)
                    }
                })
            } catch (ex: IOException) {
                // Covers IOException thrown while building or enqueueing the call; network
                // failures after enqueue arrive in onFailure instead.
                AnalyticsManager.instance.logException(ContextManager.instance.appContext, ex)
                completion(Result.failure(Exceptions.VERSION_CHECK_FAILED))
            }
        }
    }

    /**
     * Keeps the part before the first "-": "2.3.1-beta" gives "2.3.1", "2.3.1" is returned
     * unchanged, and null gives "1.0.0".
     */
    private fun _cleanVersion(version: String?): String {
        if (version == null) return "1.0.0"
        if (!version.contains("-")) return version
        return version.split("-")[0]
    }

    private fun _downloadAndInstallAPK(apkUrl: String, newVersion: String, completion: (Result<Any?>) -> Unit) {
        // compareAndSet claims the update flag atomically; when the URL is empty or another update
        // holds the flag, the method returns without calling completion.
        if (apkUrl.isEmpty() || !_isUpdating.compareAndSet(false, true)) {
            logDebug { "No APK URL or an update is already running, skipping download" }
            return
        }
        // For "2.4.0" the download is saved as "box_office_2_4_0.apk".
        val fileName = _generateAPKFileName(newVersion)
        logDebug { "Downloading the update APK from $apkUrl to $fileName" }
        _beginRequest(
            FileRequest(
                apkUrl,
                fileName,
                {
                    // The update flag stays set on success; _installAPK clears it once the
                    // installer is started or fails.
                    _installAPK(it.file, newVersion, completion)
                },
                {
                    // The server's error body, if any, is decoded only for the debug log; with no
                    // network response it is empty.
                    val data = it.networkResponse?.data ?: byteArrayOf()
                    val errorString = String(data)
                    logDebug {
                        "Failed to download the update APK file. Error: $errorString"
                    }
                    // Releases the flag so a later tap on the dialog can try the download again.
                    _isUpdating.compareAndSet(true, false)
                    completion(Result.failure(Exceptions.APK_DOWNLOAD_FAILED))
                }
            )
        )
    }

    private fun _installAPK(file: File, newVersion: String, completion: (Result<Any?>) -> Unit) {
        if (!file.exists()) {
            logDebug { "The update APK file does not exist: ${file.path}" }
            _isUpdating.compareAndSet(true, false)
            completion(Result.failure(Exceptions.APK_DOWNLOAD_FAILED))
            return
        }

        val context = ContextManager.instance.appContext
        // The APK is copied to the downloads directory and its returned URI is handed to the
        // package installer.
        val uri = context.copyFileToDownloadsDir(file)

        // NEW_TASK is required because the intent is started from the application context rather
        // than an Activity, and GRANT_READ_URI_PERMISSION lets the installer read the copied file.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)

        try {
            context.startActivity(intent)
            // Success here means the installer screen was launched, not that the new version was
            // installed.
            _isUpdating.compareAndSet(true, false)
            completion(Result.success(newVersion))
        } catch (ex: Exception) {
            logException(ex) { "Failed to install the update APK" }
            _isUpdating.compareAndSet(true, false)
            completion(Result.failure(Exceptions.APK_INSTALL_FAILED))
        }
    }

    /**
     * Expects a JSON object whose latestVersion, updateUrl and force are strings; force counts as
     * true only for the exact string "true".
     */
    internal fun _processVersionResponse(response: String, completion: (Result<Update>) -> Unit) {
        val versionsResponse = JSONObject(response)
        if (!versionsResponse.has("latestVersion")) {
            logError { "The version file has no latestVersion" }
            completion(Result.failure(Exceptions.VERSION_CHECK_FAILED))
            return
        }
        val latestVersion = _cleanVersion(versionsResponse.get("latestVersion") as String)
        val updateUrl = versionsResponse.get("updateUrl") as String
        val force = ((versionsResponse.get("force") as String) == "true")
        // A negative result is treated as the running version being older: with current
        // "1.2.0-debug" cleaned to "1.2.0" and latest "1.3.0", a negative comparison yields an
        // Update, and any zero or positive result reports UP_TO_DATE.
        val comparison = StringHelper.compareVersions(this._currentVersion, latestVersion)
        if (comparison < 0) {
            completion(Result.success(Update(latestVersion, updateUrl, force)))
        } else {
            completion(Result.failure(Exceptions.UP_TO_DATE))
        }
    }

    fun checkForUpdates(respectThrottle: Boolean, completion: (Result<Update>) -> Unit) {
        logDebug { "Update check requested" }

        // With respectThrottle false the hour limit is ignored, but the timestamp is still updated
        // below.
        val sinceLastCheck = System.currentTimeMillis() - this._lastUpdateCheck
        if (respectThrottle && sinceLastCheck <= TIME_BETWEEN_UPDATES) {
            logDebug { "Checked for updates recently, skipping" }
            completion(Result.failure(Exceptions.SKIPPED))
            return
        }
        // The timestamp is recorded before the result is known, so a failed or skipped check also
        // starts a new hour-long wait.
        this._lastUpdateCheck = System.currentTimeMillis()
        // The version file's answer comes on the HTTP client's thread; the callers show dialogs with it
        this._checkForUpdates { result -> runOnMainThread { completion(result) } }
    }

    /**
     * The dialog starts the download and install only from the positive button; cancelling by back
     * press or outside touch reports SKIPPED.
     */
    fun showUpdateDialog(
        activity: Activity,
        apkUrl: String,
        newVersion: String,
        allowLater: Boolean,
        completion: (Result<Any?>) -> Unit
    ) {
        // The view's own buttons and strings are left empty because the buttons come from the
        // alert dialog builder.
        val dialogView = UniverseDialogView.buildDialogView(activity)
            .withoutButtons()
            .withStrings(
                message = localized(R.string.update_available_explanation),
                cancel = "",
                actionString = ""
            )
        val alertDialog = UniverseAlertDialog.buildDialog(activity, localized(R.string.update_available))
            .setView(dialogView)
            .setPositiveButton(activity.getString(R.string.install_now)) { _, _ ->
                _downloadAndInstallAPK(apkUrl, newVersion, completion)
            }
            .setOnCancelListener {
                // dismiss() on Android does not call the cancel listener, so choosing Later closes
                // the dialog without calling completion.
                completion(Result.failure(Exceptions.SKIPPED))
            }
        // Without the Later button the user can only install or cancel the dialog.
        if (allowLater) {
            alertDialog.setNegativeButton(activity.getString(R.string.install_later)) { dialog, _ ->
                dialog.dismiss()
            }
        }
        alertDialog.create().show()
    }

    /**
     * isFinal appends "_final" before the extension, and lowercase uses Locale.US so the name does
     * not change with the device language.
     */
    private fun _generateAPKFileName(newVersion: String, isFinal: Boolean = false): String
        = "box_office_${newVersion.replace(".", "_")}${if (isFinal) "_final" else ""}.apk".lowercase(Locale.US)

}
