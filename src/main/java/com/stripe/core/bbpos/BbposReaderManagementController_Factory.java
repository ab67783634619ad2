/*
 * Builds BbposReaderManagementController objects from four injected collaborators: the device
 * controller, the connection controller, the info controller and the client device type parser.
 * create() wraps the four providers in a factory. Each get() then resolves every provider once and
 * hands the results to newInstance, which calls the controller's constructor directly. The static
 * newInstance also lets callers that already hold resolved instances skip the provider layer.
 */
package com.stripe.core.bbpos;

import com.stripe.core.device.ClientDeviceTypeParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposReaderManagementController_Factory implements Factory<BbposReaderManagementController> {
    /**
     * Fields are declared alphabetically. The constructor, create and newInstance instead take
     * them in the controller constructor's order: device, connection, info, parser. Keep that
     * order when adding a dependency.
     */
    private final Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider;
    private final Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider;
    private final Provider<ClientDeviceTypeParser> clientDeviceTypeParserProvider;
    private final Provider<BbposDeviceController> deviceControllerProvider;

    public BbposReaderManagementController_Factory(Provider<BbposDeviceController> deviceControllerProvider, Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider, Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider, Provider<ClientDeviceTypeParser> clientDeviceTypeParserProvider) {
        this.deviceControllerProvider = deviceControllerProvider;
        this.bbposReaderConnectionControllerProvider = bbposReaderConnectionControllerProvider;
        this.bbposReaderInfoControllerProvider = bbposReaderInfoControllerProvider;
        this.clientDeviceTypeParserProvider = clientDeviceTypeParserProvider;
    }

    @Override // javax.inject.Provider
    public BbposReaderManagementController get() {
        // Every call resolves all four providers afresh and returns a new controller, so this
        // factory itself does no caching.
        return newInstance(this.deviceControllerProvider.get(), this.bbposReaderConnectionControllerProvider.get(), this.bbposReaderInfoControllerProvider.get(), this.clientDeviceTypeParserProvider.get());
    }

    public static BbposReaderManagementController_Factory create(Provider<BbposDeviceController> deviceControllerProvider, Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider, Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider, Provider<ClientDeviceTypeParser> clientDeviceTypeParserProvider) {
        return new BbposReaderManagementController_Factory(deviceControllerProvider, bbposReaderConnectionControllerProvider, bbposReaderInfoControllerProvider, clientDeviceTypeParserProvider);
    }

    /**
     * The argument order must match BbposReaderManagementController's constructor exactly, because
     * it passes its parameters straight through.
     */
    public static BbposReaderManagementController newInstance(BbposDeviceController deviceController, BbposReaderConnectionController bbposReaderConnectionController, BbposReaderInfoController bbposReaderInfoController, ClientDeviceTypeParser clientDeviceTypeParser) {
        return new BbposReaderManagementController(deviceController, bbposReaderConnectionController, bbposReaderInfoController, clientDeviceTypeParser);
    }
}
