/*
 * Each invocation builds a message string containing the guests filter read from the held
 * BoxOffice state.
 */
package com.ixrovio.activities.guestList

import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.store.FilterType

internal class GuestListFragmentNewStateClosure
(
	private val state: BoxOffice
): () -> String {
	override fun invoke() = "Filters in guest list new state: ${state.filters
		.getFilter( FilterType.GUESTS )}"
}
