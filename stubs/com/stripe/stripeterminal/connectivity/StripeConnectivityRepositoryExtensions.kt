// Stand-in for the card-reader SDK's StripeConnectivityRepositoryExtensions: the repository's online status as an
// RxJava flowable, built from the vendored holders (the latest status is kept under back-pressure).
package com.stripe.stripeterminal.connectivity

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

fun StripeConnectivityRepository.getOnlineStatusFlowable(): Flowable<Boolean> =
    Flowable.create(StripeConnectivityRepositoryHolder(this), BackpressureStrategy.LATEST)
