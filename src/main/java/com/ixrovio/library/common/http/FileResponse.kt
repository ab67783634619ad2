/*
 * Pairs a downloaded file with the HTTP status code of its response.
 */
package com.ixrovio.library.common.http

import java.io.File

data class FileResponse(val file: File, val statusCode: Int)
