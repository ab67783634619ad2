/*
 * Wraps a single CreditCardSource describing where card payment data came from.
 */
package com.ixrovio.activities.sell

class CreditCardData(val source: CreditCardSource)
