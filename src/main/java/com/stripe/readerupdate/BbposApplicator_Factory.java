/*
 * Creates BbposApplicator objects for Dagger from nine providers, which include both a coroutine
 * dispatcher and an RxJava scheduler. Each get() call pulls a value from eight of the providers.
 * It forwards the Reader provider untouched, so the applicator can look up the reader when it
 * needs it. The static create() and newInstance() keep the same argument order as the constructor
 * and as the applicator's own constructor.
 */
package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.ReaderConnectionController;
import com.stripe.core.hardware.reactive.emv.ConfigurationHandler;
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.hardware.updates.ReaderUpdateController;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BbposApplicator_Factory implements Factory<BbposApplicator> {
    private final Provider<ConfigurationHandler> configurationHandlerProvider;
    private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;
    /**
     * Supplies the CoroutineDispatcher that newInstance passes on as ioDispatcher. It is the first
     * argument everywhere, ahead of the Scheduler.
     */
    private final Provider<CoroutineDispatcher> ioProvider;
    private final Provider<ReaderConnectionController> readerConnectionControllerProvider;
    private final Provider<Reader> readerProvider;
    private final Provider<ReactiveReaderStatusListener> statusListenerProvider;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<ReactiveReaderUpdateListener> updateListenerProvider;
    private final Provider<ReaderUpdateController> updateControllerProvider;

    /**
     * Fields are assigned by position: provider goes to ioProvider, provider2 to
     * schedulerProvider, and so on. This is not the order in which the fields are declared, and
     * create() and get() use the same positional order when calling onward.
     */
    public BbposApplicator_Factory(Provider<CoroutineDispatcher> provider, Provider<Scheduler> provider2, Provider<Reader> provider3, Provider<ReactiveReaderUpdateListener> provider4, Provider<ReactiveReaderStatusListener> provider5, Provider<ConfigurationHandler> provider6, Provider<ReaderUpdateController> provider7, Provider<ReaderConnectionController> provider8, Provider<DeviceInfoRepository> provider9) {
        this.ioProvider = provider;
        this.schedulerProvider = provider2;
        this.readerProvider = provider3;
        this.updateListenerProvider = provider4;
        this.statusListenerProvider = provider5;
        this.configurationHandlerProvider = provider6;
        this.updateControllerProvider = provider7;
        this.readerConnectionControllerProvider = provider8;
        this.deviceInfoRepositoryProvider = provider9;
    }

    @Override
    public BbposApplicator get() {
        // Each call resolves the providers anew, so every applicator gets whatever instance each
        // provider returns at that moment. The third argument stays a Provider<Reader> because
        // newInstance and the applicator constructor take it in that form.
        return newInstance(this.ioProvider.get(), this.schedulerProvider.get(), this.readerProvider, this.updateListenerProvider.get(), this.statusListenerProvider.get(), this.configurationHandlerProvider.get(), this.updateControllerProvider.get(), this.readerConnectionControllerProvider.get(), this.deviceInfoRepositoryProvider.get());
    }

    public static BbposApplicator_Factory create(Provider<CoroutineDispatcher> provider, Provider<Scheduler> provider2, Provider<Reader> provider3, Provider<ReactiveReaderUpdateListener> provider4, Provider<ReactiveReaderStatusListener> provider5, Provider<ConfigurationHandler> provider6, Provider<ReaderUpdateController> provider7, Provider<ReaderConnectionController> provider8, Provider<DeviceInfoRepository> provider9) {
        return new BbposApplicator_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    /**
     * Builds an applicator directly from resolved dependencies and a Reader provider, with no
     * factory instance involved.
     */
    public static BbposApplicator newInstance(CoroutineDispatcher ioDispatcher, Scheduler scheduler, Provider<Reader> provider, ReactiveReaderUpdateListener reactiveReaderUpdateListener, ReactiveReaderStatusListener reactiveReaderStatusListener, ConfigurationHandler configurationHandler, ReaderUpdateController readerUpdateController, ReaderConnectionController readerConnectionController, DeviceInfoRepository deviceInfoRepository) {
        return new BbposApplicator(ioDispatcher, scheduler, provider, reactiveReaderUpdateListener, reactiveReaderStatusListener, configurationHandler, readerUpdateController, readerConnectionController, deviceInfoRepository);
    }
}
