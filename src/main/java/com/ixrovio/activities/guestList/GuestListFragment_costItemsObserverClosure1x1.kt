/*
 * Singleton function returning the fixed string naming the cost items observer.
 */
package com.ixrovio.activities.guestList

internal object GuestListFragment_costItemsObserverClosure1x1: () -> String {
	override fun invoke() = "costItemsObserver"
}
