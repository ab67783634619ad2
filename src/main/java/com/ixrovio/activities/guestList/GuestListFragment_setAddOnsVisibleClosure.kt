/*
 * Builds a message reporting the add-ons visibility flag captured at construction.
 */
package com.ixrovio.activities.guestList

internal class GuestListFragment_setAddOnsVisibleClosure
(
	private val addOnsVisible: Boolean
): () -> String {
	override fun invoke() = "Setting add-ons visibility: $addOnsVisible"
}
