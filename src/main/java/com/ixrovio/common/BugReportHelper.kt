/*
 * Packages the app's events database into a zip in private storage and, after the user types a
 * description in a dialog, posts it through SlackManager along with the current user's slug, a
 * version label and the guests filter. sendBugReport is the only public entry point. It builds the
 * zip through _generateBugReportZipFile, which collects the database with _getDatabaseFile and
 * compresses it with _zipFiles. If no user is signed in or the zip cannot be made, no dialog
 * appears.
 */
package com.ixrovio.common

import android.content.Context
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.SlackManager
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 버그 리포트를 담당하는 유틸 객체
 */
class BugReportHelper {
    companion object {
        /**
         * 주어진 데이터를 압축하는 함수
         * @param filesToCompress 압축할 모든 파일 리스트
         * @param outputFileName 압축 파일 이름
         * @return 압축된 파일
         */
        private fun _zipFiles(context: Context, filesToCompress: List<File>, outputFileName: String): File? {
            // Any failure while opening, reading or writing is caught below, shows a generic error
            // toast and makes the function return null.
            try {
                val bufferSize = 1024
                // openFileOutput with MODE_PRIVATE writes into the app's files directory and
                // replaces any earlier file of that name, which is why the returned File is built
                // from filesDir plus the same name.
                val out = ZipOutputStream(
                    BufferedOutputStream(
                        context.openFileOutput(outputFileName, Context.MODE_PRIVATE)
                    )
                )

                // One 1024-byte buffer is reused for every file copied into the archive.
                val data = ByteArray(bufferSize)

                for (file in filesToCompress) {
                    val fi = FileInputStream(file)
                    val origin = BufferedInputStream(fi, bufferSize)

                    // Entries are named by file name only, so two inputs sharing a name would make
                    // putNextEntry throw a duplicate-entry exception, which is caught below.
                    val entry = ZipEntry(file.name)
                    out.putNextEntry(entry)
                    // read returns -1 at end of file, so a 2500-byte file is written in chunks of
                    // 1024, 1024 and then 452 bytes.
                    var count = origin.read(data, 0, bufferSize)
                    while (count != -1) {
                        out.write(data, 0, count)
                        count = origin.read(data, 0, bufferSize)
                    }
                    origin.close()
                }
                // Closing writes the archive's central directory, and the zip is incomplete until
                // this runs.
                out.close()

                return File(context.filesDir.toString() + "/" + outputFileName)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, com.uniiverse.ticketmanager.R.string.common_something_went_wrong, Toast.LENGTH_SHORT).show()
            }

            return null
        }

        /**
         * 데이터베이스 파일을 가져오는 함수
         * @return 데이터베이스 파일
         */
        private fun _getDatabaseFile(context: Context): File? {
            // getDatabasePath only resolves a path and does not create the file, hence the
            // existence check.
            val db = context.getDatabasePath("events.db")
            if (db.exists()) {
                return db
            }

            return null
        }

        /**
         * 버그 리포트를 담을 압축 파일을 생성하는 함수
         * @return 완성된 압축 파일
         */
        private fun _generateBugReportZipFile(context: Context): File? {
            // The list holds nullable files so that a missing database is dropped by
            // filterNotNull, which still leaves an empty but valid zip.
            val filesToZip: MutableList<File?> = ArrayList()
            filesToZip.add(_getDatabaseFile(context))
            return _zipFiles(context, filesToZip.filterNotNull(), "dataLog.zip")
        }

        /**
         * 버그 리포트를 보내는 함수
         */
        fun sendBugReport(context: Context) {
            val slackManager = SlackManager.getInstance()
            // With no signed-in user the report is abandoned silently.
            val userSlug = AuthManager.getInstance().currentUser?.slug ?: return
            val versionName = "3.3.7"
            // If zipping failed, the toast from _zipFiles is the only feedback the user gets.
            val zipFile = _generateBugReportZipFile(context) ?: return
            val dialog = MaterialDialog.Builder(context)
                .title(com.ixrovio.library.R.string.report_a_problem_cta)
                .content(com.ixrovio.library.R.string.report_a_problem_comment)
                .negativeText(com.uniiverse.ticketmanager.R.string.common_cancel)
                .positiveText(com.ixrovio.library.R.string.common_submit)
                .negativeColorRes(com.uniiverse.ticketmanager.R.color.dialog_button)
                .positiveColorRes(com.uniiverse.ticketmanager.R.color.dialog_button)
                .inputType(80)
                .input(
                        com.ixrovio.library.R.string.report_a_problem_hint,
                        com.ixrovio.library.R.string.settings_switch_prefill) { _, input ->
                    slackManager.postBugReport(
                            userSlug,
                            versionName,
                            input.toString(),
                            BoxOfficeApp.store.state.filters.getFilter(FilterType.GUESTS), zipFile) { response ->
                        var toastMessage: String
                        // This callback runs when the post completes and picks the confirmation
                        // text on success or the generic error text otherwise.
                        if (response.success()) {
                            toastMessage = context.getString(com.ixrovio.library.R.string.send_bug_report_submitted)
                        } else {
                            toastMessage = context.getString(com.uniiverse.ticketmanager.R.string.common_something_went_wrong)
                        }
                        val toast = Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            // Nothing is sent until the user submits the dialog, and cancelling leaves the zip
            // file in place unsent.
            dialog.show()
        }
    }

}
