/*
 * Loads the listing's stored host fields and gives each one the id of a field with the same name
 * and type in the ticket's groups.
 */
package com.ixrovio.common.store

import com.ixrovio.common.data.boxOfficeSqlite.HostFieldTable
import com.ixrovio.library.data.entities.HostField
import com.ixrovio.library.data.entities.Ticket

fun Ticket.getMergedHostFields(): List<HostField> {
    val listingId = listing?.id
    if (listingId == null) return emptyList()

    val hostFields = HostFieldTable.getListingHostFields(listingId)
    if (hostFields.isEmpty()) return emptyList()

    // Merge the host fields
    for (field in hostFields) {
        hostFieldGroups?.forEach { group ->
            for (hostField in group.hostFields) {
                // When several group fields match, the last one's id wins, and the stored field
                // objects are changed in place.
                if (field.name == hostField.name && field.type == hostField.type) {
                    field.id = hostField.id
                }
            }
        }
    }

    return hostFields
}
