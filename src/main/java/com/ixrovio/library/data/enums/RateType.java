/*
 * Rate kinds whose wire strings differ from their constant names: NORMAL is "Rate", FREE is
 * "FreeRate", ADDON is "AddOnRate" and PAY_WHAT_YOU_WANT is "PwywRate".
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum RateType {
    UNDEFINED("undefined"), NORMAL("Rate"), FREE("FreeRate"), ADDON("AddOnRate"), PAY_WHAT_YOU_WANT("PwywRate");

    public String value;

    RateType(String value) {
        this.value = value;
    }

    /**
     * Matching is case-sensitive, so "rate" or null returns UNDEFINED and never NORMAL.
     */
    @JsonCreator
    public static RateType create(String val) {
        for (RateType each : RateType.values()) {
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
