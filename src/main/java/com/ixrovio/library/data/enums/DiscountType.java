/*
 * Maps discount kinds to JSON strings in both directions; toString returns the wire string, so
 * string concatenation prints the same text Jackson writes.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DiscountType {
    UNDEFINED("undefined"),
    PERCENT("percent");

    public String value;

    DiscountType(String value) {
        this.value = value;
    }

    /**
     * The lookup is case-sensitive, so null or unmatched input such as "Percent" yields UNDEFINED.
     */
    @JsonCreator
    public static DiscountType create(String val) {
        for (DiscountType each : DiscountType.values()) {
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
