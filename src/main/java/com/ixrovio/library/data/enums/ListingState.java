/*
 * Binds each listing lifecycle state to the lowercase string used in JSON; getValue supplies the
 * serialized form and create the parsed one.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ListingState {
    UNDEFINED("undefined"),
    DRAFT("draft"),
    PRESUBMITTED("presubmitted"),
    POSTED("posted"),
    HIDDEN("hidden"),
    EXPIRED("expired"),
    ARCHIVED("archived"),
    DECLINED("declined"),
    REVIEWING("reviewing"),
    INACTIVE("inactive");

    public String value;

    ListingState(String value) {
        this.value = value;
    }

    /**
     * Scans the ten constants in order; an unrecognized, differently cased or null string returns
     * UNDEFINED instead of throwing, so create itself never throws.
     */
    @JsonCreator
    public static ListingState create(String val) {
        for (ListingState each : ListingState.values()) {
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
