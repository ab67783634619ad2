/*
 * Builds the KernelInterface bound by QuickEmvModule.provideQuickWithAuthResponseKernelAutomator,
 * the variant that takes a KernelAuthResponseDelegate in place of the no-response delegate. The
 * constructor keeps the module and four providers. Each get() resolves the controller, listener
 * and delegate, then calls the static provide method with the module. The Reader stays wrapped in
 * its Provider, so the module method can look up the connected reader later rather than at
 * injection time.
 */
package com.stripe.core.hardware.reactive.dagger;

import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.emv.EmvTransactionListener;
import com.stripe.core.hardware.emv.KernelAuthResponseDelegate;
import com.stripe.core.hardware.emv.KernelController;
import com.stripe.core.hardware.emv.KernelInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickEmvModule_ProvideQuickWithAuthResponseKernelAutomatorFactory implements Factory<KernelInterface> {
  private final QuickEmvModule module;

  private final Provider<KernelController> kernelControllerProvider;

  private final Provider<EmvTransactionListener> transactionListenerProvider;

  private final Provider<Reader> connectedReaderProvider;

  private final Provider<KernelAuthResponseDelegate> kernelAuthResponseDelegateProvider;

  public QuickEmvModule_ProvideQuickWithAuthResponseKernelAutomatorFactory(QuickEmvModule module,
      Provider<KernelController> kernelControllerProvider,
      Provider<EmvTransactionListener> transactionListenerProvider,
      Provider<Reader> connectedReaderProvider,
      Provider<KernelAuthResponseDelegate> kernelAuthResponseDelegateProvider) {
    this.module = module;
    this.kernelControllerProvider = kernelControllerProvider;
    this.transactionListenerProvider = transactionListenerProvider;
    this.connectedReaderProvider = connectedReaderProvider;
    this.kernelAuthResponseDelegateProvider = kernelAuthResponseDelegateProvider;
  }

  @Override
  public KernelInterface get() {
    // Each call resolves values from the three providers in argument order, and the factory itself
    // caches nothing.
    return provideQuickWithAuthResponseKernelAutomator(module, kernelControllerProvider.get(), transactionListenerProvider.get(), connectedReaderProvider, kernelAuthResponseDelegateProvider.get());
  }

  /**
   * Forwards to the constructor with the same arguments in the same order.
   */
  public static QuickEmvModule_ProvideQuickWithAuthResponseKernelAutomatorFactory create(
      QuickEmvModule module, Provider<KernelController> kernelControllerProvider,
      Provider<EmvTransactionListener> transactionListenerProvider,
      Provider<Reader> connectedReaderProvider,
      Provider<KernelAuthResponseDelegate> kernelAuthResponseDelegateProvider) {
    return new QuickEmvModule_ProvideQuickWithAuthResponseKernelAutomatorFactory(module, kernelControllerProvider, transactionListenerProvider, connectedReaderProvider, kernelAuthResponseDelegateProvider);
  }

  public static KernelInterface provideQuickWithAuthResponseKernelAutomator(QuickEmvModule instance,
      KernelController kernelController, EmvTransactionListener transactionListener,
      Provider<Reader> connectedReader,
      KernelAuthResponseDelegate kernelAuthResponseDelegate) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // of get() never receive a null kernel.
    return Preconditions.checkNotNullFromProvides(instance.provideQuickWithAuthResponseKernelAutomator(kernelController, transactionListener, connectedReader, kernelAuthResponseDelegate));
  }
}
