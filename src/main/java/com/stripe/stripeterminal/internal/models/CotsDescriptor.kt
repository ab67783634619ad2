/*
 * Immutable record of the cotsUuid plus the device name, manufacturer and model strings, compared
 * by value.
 */
package com.stripe.stripeterminal.internal.models

internal data class CotsDescriptor(val cotsUuid: String, val deviceName: String, val deviceManufacturer: String, val deviceModel: String)
