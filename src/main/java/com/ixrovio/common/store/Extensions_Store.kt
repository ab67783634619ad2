/*
 * Unsubscribes first and subscribes again only when the flag is true, so the subscriber ends up
 * registered exactly when subscribed is true.
 */
package com.ixrovio.common.store

import org.rekotlin.StateType
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber

fun <T : StateType> Store<T>.setSubscribed(subscriber: StoreSubscriber<T>, subscribed: Boolean) {
  unsubscribe(subscriber)
  if (subscribed) subscribe(subscriber)
}
