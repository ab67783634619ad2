/*
 * Holds a card's last four digits, cardholder name and expiry month and year.
 */
package com.ixrovio.activities.sell

data class CardData(val lastFour: String, val cardholderName: String, val expMonth: String, val expYear: String)
