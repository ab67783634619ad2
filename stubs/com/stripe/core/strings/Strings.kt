// Stand-in for the card-reader SDK's string helper (com.stripe.core.strings).
package com.stripe.core.strings

/** Wraps the text in double quotes, as Wi-Fi configurations expect SSIDs. */
fun surroundInDoubleQuotes(text: String?): String = "\"" + (text ?: "") + "\""
