/*
 * Calls the listener only when the transformed BoxOffice value differs, by equals, from the last
 * one passed. A first value of null is never delivered.
 */
package com.ixrovio.common.store

class UniqueStateObserver<T>(
    private val stateTransformer: (boxOffice: BoxOffice) -> T,
    private val stateListener: (state: T) -> Unit
) {
    private var previousState: T? = null

    fun handleState(state: BoxOffice) {
        val newState = stateTransformer(state)

        if (newState != previousState) {
            // the data has changed
            previousState = newState
            stateListener(newState)
        }
    }
}
