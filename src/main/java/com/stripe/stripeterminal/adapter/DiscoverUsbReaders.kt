/*
 * Builds reader models from the USB devices that are attached. Each device in turn is connected,
 * its info fetched, logged and validated, then disconnected. Devices without a serial are dropped,
 * and the remaining serials are sent in a single location lookup. If that lookup fails with an API
 * error, every input reader is reported with an unknown location. Any other failure goes to the
 * adapter's failure callbacks, and nothing is reported.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.Reader.UsbReader
import com.stripe.stripeterminal.external.models.LocationStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.makers.DeviceTypeMaker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

/**
 * Resolves the given USB readers into [Reader]s, looking up their locations,
 * and reports them on [defaultScope] unless the discovery was cancelled.
 */
internal suspend fun CoroutineScope.discoverUsbReaders(
    usbReaders: List<UsbReader>,
    operation: BbposUsbAdapter.DiscoverUsbReadersOperation,
    usbAdapter: BbposUsbAdapter,
    defaultScope: CoroutineScope
) {
    // An empty input does no device or network work, yet still reports an empty list unless
    // cancelled.
    val discoveredReaders = if (usbReaders.isEmpty()) {
        emptyList()
    } else {
        try {
            // The flow handles one device at a time, from connect to disconnect, before starting
            // the next. The serial filter comes after disconnectDevice so that devices without a
            // serial are still disconnected.
            val readersWithDeviceInfo = usbReaders
                .asFlow()
                .cancellable()
                .map { usbReader -> usbReader.device }
                .onEach { usbDevice -> operation.connectOrFail(usbDevice, this@discoverUsbReaders) }
                .map { usbDevice -> usbDevice to operation.fetchDeviceInfoOrFail(usbDevice) }
                .onEach(operation::logDeviceInfo)
                .onEach(operation::validateDeviceInfo)
                .onEach(operation::disconnectDevice)
                .filter { (_, readerInfo) -> readerInfo.serial != null }
                .toList()

            // If every device lacked a serial, the location call is skipped.
            if (readersWithDeviceInfo.isEmpty()) {
                emptyList()
            } else {
                BbposUsbAdapter.LOGGER.d("readersWithDeviceInfo = $readersWithDeviceInfo")
                // Duplicate serials are collapsed by toSet, so the request carries each serial
                // once.
                val response = usbAdapter.apiClient.discoverLocations(
                    serialNumbers = readersWithDeviceInfo.mapNotNull { it.second.serial }.toSet(),
                    connectionToken = usbAdapter.connectionTokenManager.token
                )

                // The output keeps the order of readersWithDeviceInfo, and the first response
                // entry listing a reader's serial wins. The `!!` cannot throw, because the filter
                // removed null serials.
                readersWithDeviceInfo.map { (usbDevice, readerInfo) ->
                    val location = response.readers?.firstOrNull {
                        it.serialNumbers?.contains(readerInfo.serial) ?: false
                    }?.location
                    Reader(
                        deviceType = DeviceTypeMaker.fromSerial(serial = readerInfo.serial!!),
                        locationStatus = when (location) {
                            // A serial absent from every response entry gives NOT_SET with a null
                            // location.
                            null -> LocationStatus.NOT_SET
                            else -> LocationStatus.SET
                        },
                        location = location,
                        readerInfo = readerInfo,
                        underlyingReader = usbDevice
                    )
                }
            }
        } catch (exception: TerminalException) {
            when (exception.errorCode) {
                // Location lookup failed: report the readers with an unknown location.
                TerminalException.TerminalErrorCode.STRIPE_API_ERROR,
                TerminalException.TerminalErrorCode.STRIPE_API_CONNECTION_ERROR,
                TerminalException.TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR -> {
                    // This fallback uses the full input list, including readers the serial filter
                    // would drop, and derives the device type from the USB reader itself.
                    usbReaders.map { usbReader ->
                        Reader(
                            deviceType = DeviceTypeMaker.fromUsbReader(usbReader),
                            locationStatus = LocationStatus.UNKNOWN,
                            underlyingReader = usbReader.device
                        )
                    }
                }

                else -> {
                    // Returning here skips the notification below.
                    usbAdapter.onFailure(exception)
                    return
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            usbAdapter.onUnexpectedFailure(e)
            return
        }
    }

    // The check runs after all the work, so a discovery cancelled during the lookup reports
    // nothing.
    if (!operation.isCancelled()) {
        defaultScope.launch {
            operation.notifyDiscoveredReaders(
                readers = discoveredReaders,
                discoveryMethod = DEVICE_DISCOVERY_METHOD_USB,
                handler = usbAdapter.uiHandler
            )
        }
    }
}
