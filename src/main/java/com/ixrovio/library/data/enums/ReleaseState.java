/*
 * Release states with their lowercase JSON strings; the fallback constant here is UNKNOWN rather
 * than UNDEFINED.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ReleaseState {
    UNKNOWN("unknown"),
    UNRELEASED("unreleased"),
    RELEASED("released");

    public String value;

    ReleaseState(String value) {
        this.value = value;
    }

    /**
     * Unmatched or null input returns UNKNOWN; matching is exact, so "Released" also becomes
     * UNKNOWN.
     */
    @JsonCreator
    public static ReleaseState create(String val) {
        for (ReleaseState each : ReleaseState.values()) {
            if (each.getValue().equals(val)) {
                return each;
            }
        }
        return UNKNOWN;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
