/*
 * Maps membership states to lowercase JSON strings; UNDEFINED is declared last here, so its
 * ordinal is 2.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum MembershipState {
    PENDING("pending"),
    ACTIVE("active"),
    UNDEFINED("undefined");

    public String value;

    MembershipState(String value) {
        this.value = value;
    }

    /**
     * Null or unmatched input returns UNDEFINED; the match is exact, so "Active" does not resolve
     * to ACTIVE.
     */
    @JsonCreator
    public static MembershipState create(String val) {
        for (MembershipState each : MembershipState.values()) {
            if (each.getValue().equals(val)) {
                return each;
            }
        }
        return UNDEFINED;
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
