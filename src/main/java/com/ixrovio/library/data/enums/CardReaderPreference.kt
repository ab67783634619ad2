/*
 * Stores the chosen card reader as an integer code and converts to it from an int or from a
 * CardReader.
 */
package com.ixrovio.library.data.enums

enum class CardReaderPreference(val value: Int) {
    /** 0 **/
    NONE(0),
    /** 1 **/
    SQUARE(3),
    /** 2 **/
    THIRD_PARTY(4),
    /** 3 **/
    STRIPE_READER(5),
    /** 4 **/
    TAP_TO_PAY(6);

    companion object {
        /**
         * The stored codes are 0, 3, 4, 5 and 6, not the numbers in the comments. first throws
         * NoSuchElementException for any other code, such as 1.
         */
        fun fromInt(value: Int): CardReaderPreference {
            return values().first { it.value == value }
        }

        fun getCardReader(cardReaderPref: CardReader?): CardReaderPreference {
            // Both null and CardReader.NONE fall to the else branch and give NONE.
            return when(cardReaderPref) {
                CardReader.SQUARE_READER -> SQUARE
                CardReader.THIRD_PARTY_READER -> THIRD_PARTY
                CardReader.STRIPE_READER -> STRIPE_READER
                CardReader.TAP_TO_PAY -> TAP_TO_PAY
                else -> NONE
            }
        }
    }
}
