/*
 * Pairs each event lifecycle state with the lowercase string Jackson reads and writes, and
 * toString returns that string too.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum EventState {
    UNDEFINED("undefined"),
    UNBOOKED("unbooked"),
    NORMAL("normal"),
    FULL("full"),
    ENDED("ended"),
    CANCELLED("cancelled"),
    VOIDED("voided"),
    CONFIRMED("confirmed");

    public String value;

    EventState(String value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order using case-sensitive equals; null never matches, so null
     * or unknown input such as "canceled" becomes UNDEFINED.
     */
    @JsonCreator
    public static EventState create(String val) {
        for (EventState each : EventState.values()) {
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
