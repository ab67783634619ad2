// Stand-in for the card-reader SDK's PaymentCollectionModule (Dagger): payment collection runs its
// steps one at a time on a dispatcher of its own.
package com.stripe.core.paymentcollection.dagger

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object PaymentCollectionModule {
    private val dispatcher: CoroutineDispatcher =
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "payment-collection") }.asCoroutineDispatcher()

    fun providePaymentCollectionDispatcher(): CoroutineDispatcher = dispatcher
}
