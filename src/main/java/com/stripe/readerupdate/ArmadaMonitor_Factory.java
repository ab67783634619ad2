/*
 * Supplies ArmadaMonitor objects to Dagger from seven providers that are stored at construction.
 * The constructor, create() and newInstance() all take their arguments in one order: scheduler,
 * update client, configuration update controller, configuration listener, device info repository,
 * reader, configuration handler. That order differs from the field declaration order, so callers
 * must keep to the parameter sequence. get() resolves six providers per call and passes the Reader
 * provider itself through.
 */
package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.reactive.emv.ConfigurationHandler;
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener;
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ArmadaMonitor_Factory implements Factory<ArmadaMonitor> {
    private final Provider<ReaderConfigurationUpdateController> configurationUpdateControllerProvider;
    private final Provider<ConfigurationHandler> configurationHandlerProvider;
    private final Provider<ReactiveConfigurationListener> configurationListenerProvider;
    private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;
    private final Provider<Reader> readerProvider;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<UpdateClient> updateClientProvider;

    public ArmadaMonitor_Factory(Provider<Scheduler> provider, Provider<UpdateClient> provider2, Provider<ReaderConfigurationUpdateController> provider3, Provider<ReactiveConfigurationListener> provider4, Provider<DeviceInfoRepository> provider5, Provider<Reader> provider6, Provider<ConfigurationHandler> provider7) {
        this.schedulerProvider = provider;
        this.updateClientProvider = provider2;
        this.configurationUpdateControllerProvider = provider3;
        this.configurationListenerProvider = provider4;
        this.deviceInfoRepositoryProvider = provider5;
        this.readerProvider = provider6;
        this.configurationHandlerProvider = provider7;
    }

    @Override
    public ArmadaMonitor get() {
        // readerProvider is the only provider not called here. The monitor receives the Provider
        // so it can obtain a Reader whenever it needs one, while the other six dependencies are
        // resolved once here and handed over as plain objects.
        return newInstance(this.schedulerProvider.get(), this.updateClientProvider.get(), this.configurationUpdateControllerProvider.get(), this.configurationListenerProvider.get(), this.deviceInfoRepositoryProvider.get(), this.readerProvider, this.configurationHandlerProvider.get());
    }

    /**
     * create() only forwards to the constructor and keeps the same argument order.
     */
    public static ArmadaMonitor_Factory create(Provider<Scheduler> provider, Provider<UpdateClient> provider2, Provider<ReaderConfigurationUpdateController> provider3, Provider<ReactiveConfigurationListener> provider4, Provider<DeviceInfoRepository> provider5, Provider<Reader> provider6, Provider<ConfigurationHandler> provider7) {
        return new ArmadaMonitor_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Builds a monitor from already resolved objects plus a Reader provider, with no factory
     * involved. The argument order matches the ArmadaMonitor constructor call below.
     */
    public static ArmadaMonitor newInstance(Scheduler scheduler, UpdateClient updateClient, ReaderConfigurationUpdateController readerConfigurationUpdateController, ReactiveConfigurationListener reactiveConfigurationListener, DeviceInfoRepository deviceInfoRepository, Provider<Reader> provider, ConfigurationHandler configurationHandler) {
        return new ArmadaMonitor(scheduler, updateClient, readerConfigurationUpdateController, reactiveConfigurationListener, deviceInfoRepository, provider, configurationHandler);
    }
}
