/*
 * Names the filter kinds, each paired with a lowercase string. Jackson writes that string through
 * the @JsonValue field and reads it back through create.
 */
package com.ixrovio.library.common.store

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class FilterType(@field:JsonValue val value: String) {
    DASHBOARD("dashboard"),
    GUESTS("guests"),
    SELL("sell"),
    TEAM("team");

    override fun toString(): String {
        return value
    }

    companion object {
        @JsonCreator
        @JvmStatic
        fun create(stringValue: String): FilterType {
            for (type in values()) {
                if (type.value == stringValue) {
                    return type
                }
            }

            // Any unmatched string, including a differently cased one, becomes GUESTS rather than
            // failing.
            return GUESTS
        }
    }
}
