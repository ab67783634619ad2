/*
 * Assembles a BbposTransactionListener from six dependencies, and they are not all handed over the
 * same way. Three listeners and the kernel interface are resolved eagerly in get(). The reader
 * controller is wrapped in a Lazy, and the connected Reader is passed on as a raw Provider. The
 * listener can therefore ask for the current reader each time it needs one, and it does not touch
 * the reader controller until first use.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.emv.CombinedKernelInterface;
import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.magstripe.MagstripeTransactionListener;
import com.stripe.core.hardware.status.ReaderStatusListener;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposTransactionListener_Factory implements Factory<BbposTransactionListener> {
    private final Provider<ConfigurationListener> configurationListenerProvider;
    /**
     * Kept as a Provider and forwarded unresolved, so the listener decides when to read the
     * connected reader rather than receiving one fixed value.
     */
    private final Provider<Reader> connectedReaderProvider;
    private final Provider<CombinedKernelInterface> kernelInterfaceProvider;
    private final Provider<MagstripeTransactionListener> magstripeListenerProvider;
    /**
     * Never resolved here. get() only wraps it with DoubleCheck.lazy, deferring creation of the
     * reader controller.
     */
    private final Provider<BbposReaderController> readerControllerProvider;
    private final Provider<ReaderStatusListener> readerStatusListenerProvider;

    public BbposTransactionListener_Factory(Provider<BbposReaderController> readerControllerProvider, Provider<MagstripeTransactionListener> magstripeListenerProvider, Provider<CombinedKernelInterface> kernelInterfaceProvider, Provider<ConfigurationListener> configurationListenerProvider, Provider<ReaderStatusListener> readerStatusListenerProvider, Provider<Reader> connectedReaderProvider) {
        this.readerControllerProvider = readerControllerProvider;
        this.magstripeListenerProvider = magstripeListenerProvider;
        this.kernelInterfaceProvider = kernelInterfaceProvider;
        this.configurationListenerProvider = configurationListenerProvider;
        this.readerStatusListenerProvider = readerStatusListenerProvider;
        this.connectedReaderProvider = connectedReaderProvider;
    }

    @Override // javax.inject.Provider
    public BbposTransactionListener get() {
        // DoubleCheck.lazy returns a Lazy that calls the provider at most once and caches the
        // result for later get() calls on that Lazy. A new Lazy is created per get() call, so two
        // listeners built by this factory do not share that cache. The three listeners and the
        // kernel interface are resolved immediately, while connectedReaderProvider is passed
        // through untouched.
        return newInstance(DoubleCheck.lazy(this.readerControllerProvider), this.magstripeListenerProvider.get(), this.kernelInterfaceProvider.get(), this.configurationListenerProvider.get(), this.readerStatusListenerProvider.get(), this.connectedReaderProvider);
    }

    public static BbposTransactionListener_Factory create(Provider<BbposReaderController> readerControllerProvider, Provider<MagstripeTransactionListener> magstripeListenerProvider, Provider<CombinedKernelInterface> kernelInterfaceProvider, Provider<ConfigurationListener> configurationListenerProvider, Provider<ReaderStatusListener> readerStatusListenerProvider, Provider<Reader> connectedReaderProvider) {
        return new BbposTransactionListener_Factory(readerControllerProvider, magstripeListenerProvider, kernelInterfaceProvider, configurationListenerProvider, readerStatusListenerProvider, connectedReaderProvider);
    }

    /**
     * Takes the Lazy and the Provider as they are, so callers outside Dagger must supply their own
     * deferred wrappers, in this exact constructor order.
     */
    public static BbposTransactionListener newInstance(Lazy<BbposReaderController> lazy, MagstripeTransactionListener transactionListener, CombinedKernelInterface kernelInterface, ConfigurationListener configurationListener, ReaderStatusListener readerStatusListener, Provider<Reader> provider) {
        return new BbposTransactionListener(lazy, transactionListener, kernelInterface, configurationListener, readerStatusListener, provider);
    }
}
