/*
 * Builds TmsMonitor objects from an update controller, an update listener, an RxJava scheduler and
 * a device info repository. All four providers are resolved on each get() call and passed on as
 * plain objects. The constructor, create() and newInstance() take them in that order, which
 * differs from the field declarations. newInstance can also be called directly with resolved
 * objects.
 */
package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.hardware.updates.ReaderUpdateController;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class TmsMonitor_Factory implements Factory<TmsMonitor> {
    private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<ReactiveReaderUpdateListener> updateListenerProvider;
    private final Provider<ReaderUpdateController> updateControllerProvider;

    public TmsMonitor_Factory(Provider<ReaderUpdateController> provider, Provider<ReactiveReaderUpdateListener> provider2, Provider<Scheduler> provider3, Provider<DeviceInfoRepository> provider4) {
        this.updateControllerProvider = provider;
        this.updateListenerProvider = provider2;
        this.schedulerProvider = provider3;
        this.deviceInfoRepositoryProvider = provider4;
    }

    @Override
    public TmsMonitor get() {
        // No Reader provider is involved here, unlike the Armada monitor. TmsMonitor receives the
        // same update controller and update listener types that BbposApplicator_Factory also
        // provides to the applicator.
        return newInstance(this.updateControllerProvider.get(), this.updateListenerProvider.get(), this.schedulerProvider.get(), this.deviceInfoRepositoryProvider.get());
    }

    public static TmsMonitor_Factory create(Provider<ReaderUpdateController> provider, Provider<ReactiveReaderUpdateListener> provider2, Provider<Scheduler> provider3, Provider<DeviceInfoRepository> provider4) {
        return new TmsMonitor_Factory(provider, provider2, provider3, provider4);
    }

    public static TmsMonitor newInstance(ReaderUpdateController readerUpdateController, ReactiveReaderUpdateListener reactiveReaderUpdateListener, Scheduler scheduler, DeviceInfoRepository deviceInfoRepository) {
        return new TmsMonitor(readerUpdateController, reactiveReaderUpdateListener, scheduler, deviceInfoRepository);
    }
}
