/*
 * Ticket states and the lowercase strings Jackson reads and writes for them; each string equals
 * the lowercased constant name except for PARTIAL.
 */
package com.ixrovio.library.data.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TicketState {
    UNDEFINED("undefined"),
    UNAPPROVED("unapproved"),
    CANCELLED("cancelled"),
    CHECKOUT("checkout"),
    PENDING("pending"),
    EXPIRED("expired"),
    UNPAID("unpaid"),
    CLOSED("closed"),
    FAILED("failed"),
    ERROR("error"),
    ENDED("ended"),
    DECLINED("declined"),
    DISPUTED("disputed"),
    /**
     * Serialized as "partially_paid", so create("partial") does not return this constant.
     */
    PARTIAL("partially_paid"),
    UPGRADED("upgraded"),
    PAID("paid"),
    TRANSFERRED("transferred");

    public String value;

    TicketState(String value) {
        this.value = value;
    }

    /**
     * Checks all seventeen constants in order using exact equals; null or an unknown state returns
     * UNDEFINED.
     */
    @JsonCreator
    public static TicketState create(String val) {
        for (TicketState each : TicketState.values()) {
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
