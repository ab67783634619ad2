/*
 * Pairs a rate with a filtered list of host fields, keeping only fields whose included flag is
 * set; index starts at 0, and isTicketHostFieldGroup defaults to false in the two-argument form.
 */
package com.ixrovio.library.data.models;

import com.ixrovio.library.data.entities.HostField;
import com.ixrovio.library.data.entities.Rate;

import java.util.ArrayList;
import java.util.List;

public final class HostFieldGroup {
    public List<HostField> hostFields;
    public Rate rate;
    public int index;
    public boolean isTicketHostFieldGroup;

    public HostFieldGroup(List<HostField> hostFields, Rate rate) {
        this(hostFields, rate, false);
    }

    /**
     * Re-filters the source list into a new list that shares the HostField objects, and resets
     * index to 0 rather than copying it.
     */
    public HostFieldGroup(HostFieldGroup group) {
        this(group.hostFields, group.rate, group.isTicketHostFieldGroup);
    }

    public HostFieldGroup(List<HostField> hostFields, Rate rate, boolean isTicketHostFieldGroup) {
        this.isTicketHostFieldGroup = isTicketHostFieldGroup;
        this.hostFields = new ArrayList<>();
        this.rate = rate;
        this.index = 0;

        // A null list yields an empty, non-null hostFields.
        if (hostFields != null) {
            for (HostField field : hostFields) {

                if (field.included) {                                    //  Keep only included host fields
                    this.hostFields.add(field);
                }
            }
        }
    }
}
