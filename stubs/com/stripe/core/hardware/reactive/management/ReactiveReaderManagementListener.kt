// Stand-in for the card-reader SDK's ReactiveReaderManagementListener: passes the reader's signed
// data (or the failure to sign, as null) on to an Rx stream.
package com.stripe.core.hardware.reactive.management

import com.stripe.core.hardware.management.SignedDataListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Optional

class ReactiveReaderManagementListener : SignedDataListener {
    private val signedData = PublishSubject.create<Optional<SignedDataListener.SignedData>>()

    val signedDataObservable: Observable<Optional<SignedDataListener.SignedData>> get() = signedData

    override fun handleSignedData(signedData: SignedDataListener.SignedData?) =
        this.signedData.onNext(Optional.ofNullable(signedData))
}
