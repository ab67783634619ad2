/*
 * Maps check-in states to lowercase snake_case strings for JSON in both directions, and toString
 * gives the same string.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CheckInState {
    MANUALLY_CHECKED_IN("manually_checked_in"),
    CHECKED_OUT("checked_out"),
    SCANNED_OUT("scanned_out"),
    SCANNED_IN("scanned_in");

    public String value;

    CheckInState(String value) {
        this.value = value;
    }

    /**
     * The match on the wire string is exact and case-sensitive; an unknown or null value falls
     * back to CHECKED_OUT, since this enum has no catch-all constant.
     */
    @JsonCreator
    public static CheckInState create(String val) {
        for (CheckInState each : CheckInState.values()) {
            if (each.getValue().equals(val)) {
                return each;
            }
        }
        return CHECKED_OUT;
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
