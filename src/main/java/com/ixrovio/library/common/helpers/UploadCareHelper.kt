package com.ixrovio.library.common.helpers

import android.text.TextUtils
import java.util.Locale
import java.util.regex.Pattern

internal object UploadCareHelper {

    /**
     * URL format string for generation URLs from Uploadcare.
     */
    private val UPLOAD_CARE_URL_FORMAT = "https://ucarecdn.com/%s/-/format/jpeg/-/scale_crop/%dx%d/center/"

    /**
     * Pattern used for matching Uploadcare CDN URLs to retrieve the "UUID" part of the URL.
     * This part contains image id and other modifiers.
     */
    private val UPLOAD_CARE_ID_PATTERN = Pattern.compile("^https:\\/\\/(ucarecdn.com|images.eventhost.example)\\/(.*?)\\/.*\$")

    /**
     * Given a URL, find the UUID component in that URL and
     * construct a new resized URL based on that ID.
     *
     * @param url    The URL to resize.
     * @param width  Desired output width.
     * @param height Desired output height.
     * @return Resized URL if possible, null otherwise.
     */
    fun parseUploadCareURL(url: String, width: Int, height: Int): String? {
        val matcher = UPLOAD_CARE_ID_PATTERN.matcher(url)

        if (matcher.find()) {
            val groupCount = matcher.groupCount()

            for (i in 2..groupCount) {
                val identifier = url.substring(matcher.start(i), matcher.end(i))
                if (!TextUtils.isEmpty(identifier)) {
                    return uploadCareURLForID(identifier, width, height)
                }
            }
        }

        return null
    }

    /**
     * Generate Uploadcare URL for given image width, height and image UUID.
     *
     * @param id     Uploadcare image unique ID.
     * @param width  Desired image width.
     * @param height Desired image height.
     * @return Resized URL for the given image.
     */
    fun uploadCareURLForID(id: String, width: Int, height: Int): String {
        return String.format(Locale.US, UPLOAD_CARE_URL_FORMAT, id, width, height)
    }
}
