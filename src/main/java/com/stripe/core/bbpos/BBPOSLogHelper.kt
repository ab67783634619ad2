/*
 * Formats a possibly null Hashtable as a single-line log string.
 */
package com.stripe.core.bbpos

import java.util.Hashtable

fun Hashtable<String, Any>?.toLogString(): String {
    val table = this ?: return ""
    return table.keys.joinToString(",","{","}") { key -> "$key: ${table[key]}" }
}
