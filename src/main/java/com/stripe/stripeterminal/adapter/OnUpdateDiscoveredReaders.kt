/*
 * Turns the USB readers found during discovery into external Reader models and hands them to
 * the operation's onUpdateDiscoveredReaders on defaultScope. First it reads device info for each
 * device in order. Then one discoverLocations call, using the collected serials, attaches each
 * reader's location. Readers
 * without device info are dropped. If a Stripe API error occurs, it falls back to UNKNOWN location
 * status. Any other TerminalException goes to onFailure, and any other exception goes to
 * onUnexpectedFailure; neither of those paths notifies.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.Reader
import com.stripe.stripeterminal.external.models.LocationStatus
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.makers.DeviceTypeMaker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

internal suspend fun BbposUsbAdapterLegacy.DiscoverUsbReadersOperation.onUpdateDiscoveredReaders(
    scope: CoroutineScope,
    usbReaders: List<Reader.UsbReader>,
    defaultScope: CoroutineScope,
    legacy: BbposUsbAdapterLegacy
) {
    // An empty input makes no device or network calls, but an empty list is still delivered to
    // onUpdateDiscoveredReaders.
    val toExternalReaders = if (usbReaders.isEmpty()) {
        emptyList()
    } else {
        try {
            resolveDiscoveredReaders(usbReaders, scope, legacy)
        } catch (terminalError: TerminalException) {
            if (terminalError.errorCode == TerminalException.TerminalErrorCode.STRIPE_API_ERROR ||
                terminalError.errorCode == TerminalException.TerminalErrorCode.STRIPE_API_CONNECTION_ERROR ||
                terminalError.errorCode == TerminalException.TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR
            ) {
                // Discovering the locations failed with a Stripe API error: report the readers without location info
                usbReaders.map { usbReader ->
                    com.stripe.stripeterminal.external.models.Reader(
                        deviceType = DeviceTypeMaker.fromUsbReader(usbReader),
                        locationStatus = LocationStatus.UNKNOWN,
                        device = usbReader.device
                    )
                }
            } else {
                // Returning here skips the notification below, so listeners get only the failure.
                return legacy.onFailure(terminalError)
            }
        } catch (e: Exception) {
            return legacy.onUnexpectedFailure(e)
        }
    }

    // Checked after the suspending lookups, because cancellation can happen while they run; a
    // cancelled operation reports nothing.
    if (!isCancelled) {
        // Launched without waiting, so this function returns as soon as the notification is
        // scheduled.
        defaultScope.launch {
            onUpdateDiscoveredReaders(toExternalReaders)
        }
    }
}

/**
 * flatMapConcat queries devices one at a time in list order, and takeWhile stops collecting once
 * isCancelled turns true, so the result may cover only the first few devices.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
private suspend fun BbposUsbAdapterLegacy.DiscoverUsbReadersOperation.resolveDiscoveredReaders(
    usbReaders: List<Reader.UsbReader>,
    scope: CoroutineScope,
    legacy: BbposUsbAdapterLegacy
): List<com.stripe.stripeterminal.external.models.Reader> {
    // Reads the device info of every attached reader while the discovery is still running
    val readersWithDeviceInfo = usbReaders
        .asFlow()
        .cancellable()
        .map { usbReader -> usbReader.device }
        .flatMapConcat { usbDevice -> getDeviceInfo(usbDevice, scope) }
        .filter { !isCancelled }
        .takeWhile { !isCancelled }
        .takeWhile { !isCancelled }
        .takeWhile { !isCancelled }
        .mapNotNull { (usbDevice, deviceInfo) -> deviceInfo?.let { usbDevice to it } }
        .toList()
    // If no device returned info, the discoverLocations request is skipped.
    if (readersWithDeviceInfo.isEmpty()) return emptyList()

    BbposUsbAdapterLegacy.LOGGER.d("readersWithDeviceInfo = $readersWithDeviceInfo")
    // Serials are deduplicated by toSet and null serials are left out, so one request covers every
    // distinct reader.
    val discoverLocationsRequest = legacy.apiClient.discoverLocations(
        readersWithDeviceInfo.mapNotNull { (_, deviceInfo) -> deviceInfo.serial }.toSet(),
        legacy.connectionTokenManager.getToken()
    )

    // Each reader takes the first API reader whose serialNumbers contains its serial. For example,
    // serial S1 missing from the response gives location null and NOT_SET.
    return readersWithDeviceInfo.map { (usbDevice, deviceInfo) ->
        val matchingReader = discoverLocationsRequest.readers?.find { reader ->
            reader.serialNumbers?.contains(deviceInfo.serial) == true
        }
        // A null serial throws here, and the caller routes that to onUnexpectedFailure.
        com.stripe.stripeterminal.external.models.Reader(
            deviceType = DeviceTypeMaker.fromSerial(deviceInfo.serial!!),
            location = matchingReader?.location,
            locationStatus = if (matchingReader?.location == null) LocationStatus.NOT_SET else LocationStatus.SET,
            readerInfo = deviceInfo,
            device = usbDevice
        )
    }
}
