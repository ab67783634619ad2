/*
 * Pairs each rate availability state with a lowercase JSON string; create parses, getValue
 * serializes, and toString mirrors getValue.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum RateState {
    UNDEFINED("undefined"), INACTIVE("inactive"), LOCKED("locked"), ACTIVE("active");

    public String value;

    RateState(String value) {
        this.value = value;
    }

    /**
     * An exact match is required, so null, "Active" or any other unlisted string yields UNDEFINED.
     */
    @JsonCreator
    public static RateState create(String val) {
        for (RateState each : RateState.values()) {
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
