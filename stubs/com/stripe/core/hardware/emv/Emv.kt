// Stand-ins for the card-reader SDK's EMV kernel types (com.stripe.core.hardware.emv): card and
// slot states, the kernel controller and interfaces, and the kernel automator that drives a chip
// transaction through its phases. Written from the vendored callers.
package com.stripe.core.hardware.emv

import com.stripe.core.hardware.Reader
import kotlinx.coroutines.Deferred
import javax.inject.Provider

enum class CardStatus { NO_CARD, CARD_IDLE, CARD_PROCESSING, CARD_NOT_WORKING }

enum class InterfaceType { CONTACT, CONTACTLESS }

enum class TransactionType { QUICK, TRADITIONAL }

enum class CheckForCardBehavior { NONE, POLL_FOR_CARD_REMOVAL }

enum class AccountType(private val tag: String) {
    DEFAULT("00"), SAVINGS("10"), CHECKING("20"), CREDIT("30");

    /** The account type as its EMV TLV (tag 5F57, one byte). */
    fun toTlvBlob(): String = "5F5701$tag"
}

data class TransactionResult(val result: Result, val tlvBlob: String?) {
    enum class Result {
        APPROVED, DECLINED, TERMINATED, CANCELED, ICC_CARD_REMOVED, MULTIPLE_CARDS_DETECTED,
        CHECK_MOBILE_DEVICE, CONTACTLESS_LIMIT_EXCEEDED
    }
}

/** A choice the cardholder confirms on the reader. */
sealed class Confirmation {
    data class ApplicationSelection(val applications: List<String>) : Confirmation()
    object AccountSelection : Confirmation()
    object LanguageSelection : Confirmation()
    object Pin : Confirmation()
}

/** Commands sent to the reader's EMV kernel. */
interface KernelController {
    fun checkforInsertedCard()
    fun startSession(reader: Reader)
    fun startPinEntry()
    fun selectAccountType(accountType: AccountType)
    fun selectApplication(applicationIndex: Int)
    fun sendAuthResponse(tlvBlob: String)
    fun sendConfirmation(isConfirmed: Boolean)
    fun cancel(currentPhase: Phase)
}

/** Receives the outcome of an EMV transaction. */
interface EmvTransactionListener {
    fun handleTransactionResult(result: TransactionResult)

    /** The card data to authorise online; [requiresAuthResponse] when the kernel waits for the answer. */
    fun handleAuthRequest(tlvBlob: String, requiresAuthResponse: Boolean) {}

    fun handleCardStatus(cardStatus: CardStatus) {}
}

/** Receives the reader's configuration reads and writes. */
interface ConfigurationListener {
    fun handleReaderAid(data: Map<String, Any>)
    fun handleReaderSettings(settings: Map<String, Any>)
    fun handleUpdateReaderAidData(isSuccess: Boolean)
    fun handleUpdateReaderSettings(isSuccess: Boolean)
    fun handleDisplaySettings(isSuccess: Boolean)
}

/** The kernel as the payment flow sees it. */
interface KernelInterface {
    fun setTransactionType(transactionType: TransactionType)
    fun handleAuthResponse(tlvBlob: String): Deferred<TransactionResult>
}

/** The kernel together with its card-status callbacks. */
interface CombinedKernelInterface : KernelInterface {
    fun handleCardStatus(cardStatus: CardStatus)

    /** The reader asks for online authorisation of the card data [tlvBlob]. */
    fun handleAuthRequest(tlvBlob: String)

    /** The reader's transaction result. */
    fun handleResult(result: TransactionResult.Result)
}

/** Drives the kernel: tracks the phase, the card and the selected account. */
abstract class KernelAutomator(
    val kernelController: KernelController,
    val transactionListener: EmvTransactionListener,
    val connectedReaderProvider: Provider<Reader>,
) : CombinedKernelInterface {
    internal var currentPhase: Phase = Phase.NONE
    private var transactionType: TransactionType = TransactionType.QUICK
    private var cardStatus: CardStatus = CardStatus.NO_CARD
    private var selectedAccount: AccountType? = null

    override fun setTransactionType(transactionType: TransactionType) {
        this.transactionType = transactionType
    }

    fun getTransactionType(): TransactionType = transactionType

    override fun handleCardStatus(cardStatus: CardStatus) {
        this.cardStatus = cardStatus
        transactionListener.handleCardStatus(cardStatus)
    }

    fun getCardStatus(): CardStatus = cardStatus

    fun idleCard() {
        if (cardStatus != CardStatus.NO_CARD) cardStatus = CardStatus.CARD_IDLE
        currentPhase = Phase.NONE
    }

    fun checkForInsertedCard() {
        kernelController.checkforInsertedCard()
    }

    fun selectAccount(accountType: AccountType) {
        selectedAccount = accountType
        kernelController.selectAccountType(accountType)
    }

    fun getSelectedAccount(): AccountType? = selectedAccount
}

/** Decides how the automator answers the reader's online authorisation request. */
abstract class KernelAuthDelegate {
    abstract fun handleAuthResponse(automator: KernelAutomator, tlvBlob: String): Deferred<TransactionResult>
    abstract fun handleAuthRequest(
        kernelAutomator: KernelAutomator,
        tlvBlob: String,
        callbackInterface: CombinedKernelInterface,
        transactionType: TransactionType,
        tag: String
    )
    abstract fun handleFinalData(tlvBlob: String)
    abstract fun requiresAuthResponse(): Boolean
    abstract fun handleResult(kernelAutomator: KernelAutomator, result: TransactionResult.Result)
    abstract fun cancel()
    abstract fun reset()

    /** Common part of an auth request: the card is being processed, then [onRequest] answers it. */
    protected fun doHandleAuthRequest(
        kernelAutomator: KernelAutomator,
        tlvBlob: String,
        callbackInterface: CombinedKernelInterface,
        transactionType: TransactionType,
        tag: String,
        onRequest: KernelAutomator.() -> Unit
    ) {
        kernelAutomator.setTransactionType(transactionType)
        callbackInterface.handleCardStatus(CardStatus.CARD_PROCESSING)
        kernelAutomator.onRequest()
    }
}

/** The quick-chip automator; the delegate decides whether an auth response is awaited. */
class QuickKernelAutomator(
    kernelController: KernelController,
    transactionListener: EmvTransactionListener,
    connectedReaderProvider: Provider<Reader>,
    private val kernelAuthDelegate: KernelAuthDelegate,
) : KernelAutomator(kernelController, transactionListener, connectedReaderProvider) {
    override fun handleAuthResponse(tlvBlob: String): Deferred<TransactionResult> =
        kernelAuthDelegate.handleAuthResponse(this, tlvBlob)

    /** The listener hears the request before the delegate answers it, so it sees the card data first. */
    override fun handleAuthRequest(tlvBlob: String) {
        transactionListener.handleAuthRequest(tlvBlob, kernelAuthDelegate.requiresAuthResponse())
        kernelAuthDelegate.handleAuthRequest(this, tlvBlob, this, getTransactionType(), "onRequestOnlineProcess")
    }

    override fun handleResult(result: TransactionResult.Result) = kernelAuthDelegate.handleResult(this, result)
}
