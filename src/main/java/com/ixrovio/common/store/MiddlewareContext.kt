/*
 * Bundles a middleware's dispatch, next-in-chain function and state getter; state calls getState
 * on every access.
 */
package com.ixrovio.common.store

import org.rekotlin.Action
import org.rekotlin.StateType

class MiddlewareContext<State : StateType>(
    val dispatch: (Action) -> Unit,
    val getState: () -> State,
    val next: (Action) -> Unit
) {
    val state: State get() = getState()
}
