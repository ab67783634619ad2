/*
 * Builds SimulatedUsbAdapter objects from five injected dependencies. It needs the same set as the
 * Bluetooth adapter factory: clock, dispatcher, status manager, API client and application
 * information. get() resolves the stored providers on every call and forwards the values to
 * newInstance. The static create wraps the constructor for callers that hold providers.
 */
package com.stripe.stripeterminal.adapter;

import com.stripe.core.time.Clock;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SimulatedUsbAdapter_Factory implements Factory<SimulatedUsbAdapter> {
  /**
   * All five fields are final and set once in the constructor, so a factory instance always draws
   * from the same providers.
   */
  private final Provider<Clock> clockProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<TerminalStatusManager> statusManagerProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<ApplicationInformation> applicationInformationProvider;

  public SimulatedUsbAdapter_Factory(Provider<Clock> clockProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<ApiClient> apiClientProvider, Provider<ApplicationInformation> applicationInformationProvider) {
    this.clockProvider = clockProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.apiClientProvider = apiClientProvider;
    this.applicationInformationProvider = applicationInformationProvider;
  }

  @Override
  public SimulatedUsbAdapter get() {
    // The provider values go to newInstance positionally. A new SimulatedUsbAdapter is constructed
    // on each call, so callers that need a single shared adapter must keep the one they first
    // receive.
    return newInstance(clockProvider.get(), dispatcherProvider.get(), statusManagerProvider.get(), apiClientProvider.get(), applicationInformationProvider.get());
  }

  public static SimulatedUsbAdapter_Factory create(Provider<Clock> clockProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<ApiClient> apiClientProvider, Provider<ApplicationInformation> applicationInformationProvider) {
    return new SimulatedUsbAdapter_Factory(clockProvider, dispatcherProvider, statusManagerProvider, apiClientProvider, applicationInformationProvider);
  }

  public static SimulatedUsbAdapter newInstance(Clock clock, CoroutineDispatcher dispatcher,
      TerminalStatusManager statusManager, ApiClient apiClient, ApplicationInformation applicationInformation) {
    // Parameter order mirrors the adapter constructor exactly, with the dispatcher second and the
    // application information last.
    return new SimulatedUsbAdapter(clock, dispatcher, statusManager, apiClient, applicationInformation);
  }
}
