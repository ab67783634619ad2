/*
 * Plain value holder describing one reader connection and the time it was recorded.
 */
package com.stripe.offlinemode.models

import java.util.Date

data class SimpleOfflineConnection(
    val readerSerial: String,
    val firmwareVersion: String,
    val accountId: String,
    val configVersion: String,
    val timestamp: Date,
)
