/*
 * Turns a simple per-action function into the curried middleware shape. Returning null stops the
 * action, while any returned action, which may be a different one, is passed to next.
 */
package com.ixrovio.common.store

import org.rekotlin.Action
import org.rekotlin.StateType

typealias Middleware<State> = ((Action) -> Unit, () -> State) -> ((Action) -> Unit) -> (Action) -> Unit

fun <State : StateType> createMiddleware(
    middleware: (Action, MiddlewareContext<State>) -> Action?
): Middleware<State> = { dispatch: (Action) -> Unit, getState: () -> State ->
    { next: (Action) -> Unit ->
        { action: Action ->
            middleware(
                action,
                MiddlewareContext(dispatch, getState, next)
            )?.let { next(it) }
        }
    }
}
