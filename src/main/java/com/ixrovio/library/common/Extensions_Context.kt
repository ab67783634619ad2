package com.ixrovio.library.common

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.content.ContextCompat
import com.android.volley.RequestQueue
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.ixrovio.library.common.http.OkHttp4Stack
import com.ixrovio.library.managers.ContextManager
import java.io.File
import java.io.FileOutputStream

private val appContext: Context get() = ContextManager.getInstance().appContext

/** The app's string for [resId]. */
fun localized(resId: Int): String = appContext.getString(resId)

/** The app's string for [resId], formatted with [args]. */
fun localizedFormat(resId: Int, vararg args: Any?): String = appContext.getString(resId, *args)

/** The app's colour for [resId]. */
fun getColor(resId: Int): Int = ContextCompat.getColor(appContext, resId)

/** The app's dimension for [resId], in pixels. */
fun getDimen(resId: Int): Float = appContext.resources.getDimension(resId)

/** Shows the view when [visible], else hides it (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setVisibleProperty")
    set(value) = setVisible(value)

/** Makes a `when` over a sealed type or enum an expression, so the compiler checks it covers every case. */
val <T> T.exhaustive: T
    get() = this

/** Drops the HTTP stack's cookies, in memory and in the stored jar. */
fun clearCookies() {
    OkHttp4Stack.clearCookieCache()
    SharedPrefsCookiePersistor(appContext).clear()
}

/** A started Volley queue over [stack], with a disk cache in the app's cache dir. */
fun newVolleyRequestQueue(stack: BaseHttpStack): RequestQueue {
    val cacheDir = File(appContext.cacheDir, "volley")
    val queue = RequestQueue(DiskBasedCache(cacheDir), BasicNetwork(stack))
    queue.start()
    return queue
}

/** Writes [data] to the file [fileName] in the app's files dir and returns it. */
fun Context.writeFile(data: ByteArray, fileName: String): File? {
    val file = File(filesDir, fileName)
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { it.write(data) }
    return file
}

/** Copies [file] into the public Downloads directory and returns its URI there. */
fun Context.copyFileToDownloadsDir(file: File): Uri? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return null
        contentResolver.openOutputStream(uri)?.use { output -> file.inputStream().use { it.copyTo(output) } }
        return uri
    }
    @Suppress("DEPRECATION")
    val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    downloads.mkdirs()
    val target = File(downloads, file.name)
    file.copyTo(target, overwrite = true)
    return Uri.fromFile(target)
}

/** The colour of this colour resource id. */
val Int.color: Int
    @JvmName("colorOfResource")
    get() = getColor(this)

/** The app's string for this string resource id. */
@JvmName("localizedResource")
fun Int.localized(): String = localized(this)
