/*
 * Gives the policies for when buyer info is required, mapped to and from JSON strings and to
 * localized labels.
 */
package com.ixrovio.library.data.enums

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import com.ixrovio.library.R
import com.ixrovio.library.common.localized

enum class RequireBuyerInfo(@JsonValue var value: String) {
    /** 0 **/
    BEFORE_START("before_start"),
    /** 1 **/
    ALWAYS("always"),
    /** 2 **/
    NEVER("never");

    val localizedString: String
        get() = when (this) {
            BEFORE_START -> localized(R.string.before_event_starts)
            ALWAYS -> localized(R.string.always)
            NEVER -> localized(R.string.never)
        }

    companion object {

        @JvmStatic
        @JsonCreator
        fun create(value: String): RequireBuyerInfo {
            // Unrecognized strings default to BEFORE_START rather than NEVER, so an unknown value
            // resolves to the before_start policy.
            return values().firstOrNull { it.value == value } ?: BEFORE_START
        }
    }
}
