// Stand-in for the card-reader SDK's ReactiveMagstripeTransactionListener
// (com.stripe.core.hardware.reactive.magstripe): passes each swipe result on to an Rx stream.
package com.stripe.core.hardware.reactive.magstripe

import com.stripe.core.hardware.magstripe.MagStripeReadResult
import com.stripe.core.hardware.magstripe.MagstripeTransactionListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ReactiveMagstripeTransactionListener : MagstripeTransactionListener {
    private val readResults = PublishSubject.create<MagStripeReadResult>()

    val magStripeReadResultObservable: Observable<MagStripeReadResult> get() = readResults

    override fun handleReadResult(result: MagStripeReadResult) = readResults.onNext(result)
}
