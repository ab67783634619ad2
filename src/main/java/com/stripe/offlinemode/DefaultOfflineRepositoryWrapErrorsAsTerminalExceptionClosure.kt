package com.stripe.offlinemode

/**
 * No-op default action used by wrapErrorsAsTerminalException.
 */
internal object DefaultOfflineRepositoryWrapErrorsAsTerminalExceptionClosure : () -> Unit {
    override fun invoke() = Unit
}
