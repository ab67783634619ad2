/*
 * Middleware step that returns each incoming action unchanged.
 */
package com.ixrovio.common.store

import org.rekotlin.Action

fun actionLoggingMiddleware(action: Action, state: MiddlewareContext<BoxOffice>): Action {
    return action
}
