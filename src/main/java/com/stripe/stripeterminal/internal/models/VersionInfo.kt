/*
 * Copies the client type and client version out of ApplicationInformation into private fields when
 * constructed.
 */
package com.stripe.stripeterminal.internal.models

/**
 * Holds the application's client type and client version.
 */

internal class VersionInfo(appInfo: ApplicationInformation) {
    private val clientType = appInfo.clientType
    private val clientVersion = appInfo.clientVersion
}
