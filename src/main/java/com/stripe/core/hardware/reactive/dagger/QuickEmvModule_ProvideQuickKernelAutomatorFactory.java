/*
 * Builds the KernelInterface bound by QuickEmvModule.provideQuickKernelAutomator from a
 * KernelController, an EmvTransactionListener, a Reader provider and a
 * KernelAuthNoResponseDelegate. The constructor only stores the module and four providers, and
 * nothing is resolved until get(). get() pulls the controller, listener and delegate from their
 * providers, then calls the static provide method with the module. The Reader is passed on as its
 * Provider, not as a resolved value, so the module method decides when to fetch the connected
 * reader. A null result from the module raises a NullPointerException instead of being injected.
 */
package com.stripe.core.hardware.reactive.dagger;

import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.emv.EmvTransactionListener;
import com.stripe.core.hardware.emv.KernelAuthNoResponseDelegate;
import com.stripe.core.hardware.emv.KernelController;
import com.stripe.core.hardware.emv.KernelInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickEmvModule_ProvideQuickKernelAutomatorFactory implements Factory<KernelInterface> {
  private final QuickEmvModule module;

  private final Provider<KernelController> kernelControllerProvider;

  private final Provider<EmvTransactionListener> transactionListenerProvider;

  /**
   * This provider is passed on as is and never called here, so building a kernel does not need a
   * connected reader at that moment.
   */
  private final Provider<Reader> connectedReaderProvider;

  private final Provider<KernelAuthNoResponseDelegate> kernelAuthNoResponseDelegateProvider;

  public QuickEmvModule_ProvideQuickKernelAutomatorFactory(QuickEmvModule module,
      Provider<KernelController> kernelControllerProvider,
      Provider<EmvTransactionListener> transactionListenerProvider,
      Provider<Reader> connectedReaderProvider,
      Provider<KernelAuthNoResponseDelegate> kernelAuthNoResponseDelegateProvider) {
    this.module = module;
    this.kernelControllerProvider = kernelControllerProvider;
    this.transactionListenerProvider = transactionListenerProvider;
    this.connectedReaderProvider = connectedReaderProvider;
    this.kernelAuthNoResponseDelegateProvider = kernelAuthNoResponseDelegateProvider;
  }

  @Override
  public KernelInterface get() {
    // Arguments are evaluated left to right, so the controller, listener and delegate providers
    // are queried in that order on each call. Any scoping or caching comes from those providers,
    // not from this factory.
    return provideQuickKernelAutomator(module, kernelControllerProvider.get(), transactionListenerProvider.get(), connectedReaderProvider, kernelAuthNoResponseDelegateProvider.get());
  }

  public static QuickEmvModule_ProvideQuickKernelAutomatorFactory create(QuickEmvModule module,
      Provider<KernelController> kernelControllerProvider,
      Provider<EmvTransactionListener> transactionListenerProvider,
      Provider<Reader> connectedReaderProvider,
      Provider<KernelAuthNoResponseDelegate> kernelAuthNoResponseDelegateProvider) {
    return new QuickEmvModule_ProvideQuickKernelAutomatorFactory(module, kernelControllerProvider, transactionListenerProvider, connectedReaderProvider, kernelAuthNoResponseDelegateProvider);
  }

  public static KernelInterface provideQuickKernelAutomator(QuickEmvModule instance,
      KernelController kernelController, EmvTransactionListener transactionListener,
      Provider<Reader> connectedReader,
      KernelAuthNoResponseDelegate kernelAuthNoResponseDelegate) {
    return Preconditions.checkNotNullFromProvides(instance.provideQuickKernelAutomator(kernelController, transactionListener, connectedReader, kernelAuthNoResponseDelegate));
  }
}
