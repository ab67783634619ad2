// Stand-ins for the card-reader SDK's reader-update state (com.stripe.readerupdate): where an
// update stands and who installs it.
package com.stripe.readerupdate

enum class UpdateState { NONE, EMPTY, CHECKING_FOR_UPDATE, CONNECT, INSTALLING_UPDATE }

data class UpdateSummary(val state: UpdateState = UpdateState.NONE, val updatePackage: UpdatePackage? = null)

/** Installs the update a summary describes, and reports how the installation goes. */
interface UpdateInstaller {
    fun install(updateSummary: UpdateSummary)

    val readerUpdateExceptionObservable: io.reactivex.Observable<com.stripe.core.hardware.updates.ReaderUpdateException>
    val readerUpdateCompleteObservable: io.reactivex.Observable<Unit>
    val readerUpdateProgressObservable: io.reactivex.Observable<Float>
    val readerUpdateCancelledObservable: io.reactivex.Observable<Unit>
}
