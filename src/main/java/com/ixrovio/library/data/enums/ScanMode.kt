/*
 * Gives the scan modes for check-in, check-out or validation, which Jackson reads and writes as
 * strings and shows through localized labels.
 */
package com.ixrovio.library.data.enums

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import com.ixrovio.library.R
import com.ixrovio.library.common.localized

enum class ScanMode(@JsonValue var value: String) {
    /** 0 **/
    CHECK_IN("check_in"),
    /** 1 **/
    CHECK_OUT("check_out"),
    /** 2 **/
    VALIDATION("validation");

    val localizedString: String
        get() = when (this) {
            CHECK_IN -> localized(R.string.check_in)
            CHECK_OUT -> localized(R.string.check_out)
            VALIDATION -> localized(R.string.scan_mode_validation)
        }

    companion object {

        @JvmStatic
        @JsonCreator
        fun create(value: String) : ScanMode {
            // An unmatched string, for example "checkin", yields CHECK_IN rather than an
            // exception.
            return values().firstOrNull { it.value == value } ?: CHECK_IN
        }
    }
}
