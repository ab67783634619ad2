/*
 * Disposes both the success and error subscriptions, so one call removes both listeners.
 */
package com.stripe.stripeterminal.adapter

import io.reactivex.disposables.Disposable

internal class BbposAdapterStartSessionOperationStartSessionClosure2x1(
    private val successSubscription: Disposable,
    private val errorSubscription: Disposable
) : () -> Unit {
    override fun invoke() {
        successSubscription.dispose()
        errorSubscription.dispose()
    }
}
