/*
 * Host field input types, each read from and written to JSON as its capitalized string, which
 * toString also returns.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum HostFieldType {
    UNDEFINED("undefined"), TEXT("Text"), CHECKBOX("Checkbox"), SELECT("Select");

    public String value;

    HostFieldType(String value) {
        this.value = value;
    }

    /**
     * Only an exact match counts, so "text", null or any unlisted string falls back to UNDEFINED.
     */
    @JsonCreator
    public static HostFieldType create(String val) {
        for (HostFieldType each : HostFieldType.values()) {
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
