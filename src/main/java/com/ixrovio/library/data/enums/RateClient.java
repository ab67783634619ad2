/*
 * Which clients a rate applies to, stored in JSON as snake_case strings such as "online_only",
 * which toString also returns.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum RateClient {
    UNDEFINED("undefined"), ALL("all"), ONLINE_ONLY("online_only"), PHYSICAL_ONLY("physical_only");

    public String value;

    RateClient(String value) {
        this.value = value;
    }

    /**
     * The scan is case-sensitive, and a null or unlisted value such as "online" produces UNDEFINED
     * rather than an exception.
     */
    @JsonCreator
    public static RateClient create(String val) {
        for (RateClient each : RateClient.values()) {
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
