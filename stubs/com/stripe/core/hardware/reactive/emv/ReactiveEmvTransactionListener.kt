// Stand-in for the card-reader SDK's ReactiveEmvTransactionListener (com.stripe.core.hardware.reactive.emv):
// passes the EMV kernel's requests and results (auth request, confirmation, card status, transaction
// result) on to Rx streams, and keeps the last card status.
package com.stripe.core.hardware.reactive.emv

import com.stripe.core.hardware.Optional
import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.hardware.emv.Confirmation
import com.stripe.core.hardware.emv.EmvTransactionListener
import com.stripe.core.hardware.emv.TransactionResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ReactiveEmvTransactionListener : EmvTransactionListener {
    /** The card data the kernel wants authorised online, and whether it waits for the answer. */
    data class AuthRequest(val tlvBlob: String, val requiresAuthResponse: Boolean)

    private val authRequests = PublishSubject.create<AuthRequest>()
    private val confirmationRequests = PublishSubject.create<Optional<Confirmation>>()
    private val cardStatuses = PublishSubject.create<CardStatus>()
    private val transactionResults = PublishSubject.create<TransactionResult>()
    @Volatile private var lastCardStatus = CardStatus.NO_CARD

    val authRequestObservable: Observable<AuthRequest> get() = authRequests
    val confirmationRequestObservable: Observable<Optional<Confirmation>> get() = confirmationRequests
    val cardStatusObservable: Observable<CardStatus> get() = cardStatuses
    val transactionResultObservable: Observable<TransactionResult> get() = transactionResults

    fun cardStatus(): CardStatus = lastCardStatus

    override fun handleAuthRequest(tlvBlob: String, requiresAuthResponse: Boolean) =
        authRequests.onNext(AuthRequest(tlvBlob, requiresAuthResponse))

    /** A confirmation to ask the cardholder for, or null when an earlier one is no longer asked. */
    fun handleConfirmationRequest(confirmation: Confirmation?) =
        confirmationRequests.onNext(confirmation?.let { Optional.Present(it) } ?: Optional.Absent)

    override fun handleCardStatus(cardStatus: CardStatus) {
        lastCardStatus = cardStatus
        cardStatuses.onNext(cardStatus)
    }

    override fun handleTransactionResult(result: TransactionResult) = transactionResults.onNext(result)
}
