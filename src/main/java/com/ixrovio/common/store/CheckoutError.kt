/*
 * Describes a failed checkout as a list of error objects plus an optional, mutable description.
 * Payment errors carry a localized title and content, resolved when each object is first accessed.
 * Validation errors are bare markers, grouped in companion lists for buyer info and payment
 * checks.
 */
package com.ixrovio.common.store

import com.ixrovio.library.R
import com.ixrovio.library.common.localized

class CheckoutError(val errors: List<Error>, var description: String? = null) {

  /**
   * A null error yields an empty list, so calling with no arguments means no errors.
   */
  constructor(e: Error? = null, description: String? = null) : this(e?.let { listOf(it) }
    ?: listOf(), description)

  open class Error

  sealed class PaymentError private constructor(val title: String, val content: String) :
    Error() {
    object GENERIC :
      PaymentError(
        localized(R.string.kiosk_payment_not_charged_title),
        localized(R.string.kiosk_payment_not_charged_content)
      )

    object DECLINED :
      PaymentError(
        localized(R.string.kiosk_payment_failure_title),
        localized(R.string.kiosk_payment_failure_content)
      )
  }

  sealed class ValidationError : Error() {
    object INVALID_PHONE_OR_EMAIL : ValidationError()
    object FIRST_NAME_REQUIRED : ValidationError()
    object LAST_NAME_REQUIRED : ValidationError()
  }

  sealed class CardError : Error() {
    object INVALID_CARD : ValidationError()
  }

  companion object {
    val BUYER_INFO_ERRORS = listOf(
      ValidationError.INVALID_PHONE_OR_EMAIL,
      ValidationError.FIRST_NAME_REQUIRED,
      ValidationError.LAST_NAME_REQUIRED
    )

    val PAYMENT_ERRORS = listOf(
      CardError.INVALID_CARD
    )

    /**
     * Joins the buyer-info list and then the card list, keeping that order.
     */
    val ALL_ERRORS: List<ValidationError> = BUYER_INFO_ERRORS + PAYMENT_ERRORS
  }
}
