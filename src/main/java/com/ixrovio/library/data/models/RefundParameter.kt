/*
 * Holds one refund line; refundType defaults to "flat" and void to true.
 */
package com.ixrovio.library.data.models

data class RefundParameter(
  val amount: Double,
  val costItemId: String,
  val refundType: String = "flat",
  val void: Boolean = true
)
