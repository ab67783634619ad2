/*
 * Context values for a host field, serialized as "Ticket" and "CostItem", whose case differs from
 * the constant names.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum HostFieldContext {
    UNDEFINED("undefined"), TICKET("Ticket"), COST_ITEM("CostItem");

    public String value;

    HostFieldContext(String value) {
        this.value = value;
    }

    /**
     * Matching is case-sensitive, so "ticket" or null resolves to UNDEFINED rather than TICKET.
     */
    @JsonCreator
    public static HostFieldContext create(String val) {
        for (HostFieldContext each : HostFieldContext.values()) {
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
