/*
 * Holds a guest list query: search text, cost item type, and optional event and rate id filters.
 */
package com.ixrovio.activities.guestList

import com.ixrovio.library.data.entities.CostItem

class GuestListConfig(val query: String, val type: CostItem.Type, val eventIds: List<String>?, val rateIds: List<String>?)
