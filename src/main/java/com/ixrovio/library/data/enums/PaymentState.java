/*
 * Payment outcomes with their lowercase JSON strings, used for both reading and writing through
 * the Jackson creator and value annotations.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PaymentState {
    UNDEFINED("undefined"),
    PENDING("pending"),
    SUCCESS("success"),
    FAILED("failed");

    public String value;

    PaymentState(String value) {
        this.value = value;
    }

    /**
     * Returns the first constant whose string equals val exactly; "succeeded", "SUCCESS" or null
     * all map to UNDEFINED.
     */
    @JsonCreator
    public static PaymentState create(String val) {
        for (PaymentState each : PaymentState.values()) {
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
