/*
 * Callbacks reporting a cost item's selection, optionally with an explicit selected flag.
 */
package com.ixrovio.activities.guestList

import com.ixrovio.library.data.entities.CostItem

interface GuestListSelectionChangeListener {
	fun costItemSelected( item: CostItem )
	fun costItemSelected( item: CostItem, selected: Boolean )
}
