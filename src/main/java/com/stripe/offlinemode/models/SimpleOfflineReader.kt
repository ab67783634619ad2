/*
 * Plain value holder for a reader's account, activity times and offline-mode flag.
 */
package com.stripe.offlinemode.models

import java.util.Date

data class SimpleOfflineReader(
    val readerSerial: String,
    val accountId: String,
    val lastActive: Date,
    val timestamp: Date,
    val offlineModeEnabled: Boolean,
)
