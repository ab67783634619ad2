/*
 * Singleton function returning a fixed message about refreshing data sources.
 */
package com.ixrovio.activities.guestList

internal object GuestListFragment_refreshDataSourcesClosure: () -> String {
	override fun invoke() = "Refreshing data sources."
}
