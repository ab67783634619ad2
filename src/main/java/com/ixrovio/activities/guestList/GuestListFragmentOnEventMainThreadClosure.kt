/*
 * Singleton function returning a fixed string naming the guest-list changed event.
 */
package com.ixrovio.activities.guestList

internal object GuestListFragmentOnEventMainThreadClosure: () -> String {
	override fun invoke() = "GuestListChangedEvent"
}
