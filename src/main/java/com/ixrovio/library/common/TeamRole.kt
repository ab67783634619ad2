/*
 * Maps team roles to and from lowercase JSON strings, with Jackson writing value and reading
 * through create.
 */
package com.ixrovio.library.common

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class TeamRole(@get:JsonValue var value: String) {
    SELL("sell"),
    SCAN("scan"),
    CUSTOM("custom");

    override fun toString(): String {
        return value
    }

    companion object {
        @JsonCreator
        @JvmStatic
        fun create(stringValue: String): TeamRole {
            for (role in values()) {
                if (role.value == stringValue) {
                    return role
                }
            }
            // Unmatched input, e.g. "Sell" with different case, falls back to CUSTOM instead of
            // throwing.
            return CUSTOM
        }
    }
}
