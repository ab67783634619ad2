/*
 * Supplies SimulatedIpAdapter objects through Dagger's Factory interface. It takes only a clock, a
 * status manager and an API client, with no dispatcher or application information. Each get()
 * resolves the three stored providers and passes their values to newInstance.
 */
package com.stripe.stripeterminal.adapter;

import com.stripe.core.time.Clock;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimulatedIpAdapter_Factory implements Factory<SimulatedIpAdapter> {
  private final Provider<Clock> clockProvider;

  private final Provider<TerminalStatusManager> statusManagerProvider;

  private final Provider<ApiClient> apiClientProvider;

  /**
   * The constructor only stores the providers. It neither calls them nor checks them, so lookups
   * happen later inside get().
   */
  public SimulatedIpAdapter_Factory(Provider<Clock> clockProvider,
      Provider<TerminalStatusManager> statusManagerProvider, Provider<ApiClient> apiClientProvider) {
    this.clockProvider = clockProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SimulatedIpAdapter get() {
    // Each call resolves the clock, the status manager and the API client, in that order, and then
    // builds a fresh adapter.
    return newInstance(clockProvider.get(), statusManagerProvider.get(), apiClientProvider.get());
  }

  public static SimulatedIpAdapter_Factory create(Provider<Clock> clockProvider,
      Provider<TerminalStatusManager> statusManagerProvider, Provider<ApiClient> apiClientProvider) {
    return new SimulatedIpAdapter_Factory(clockProvider, statusManagerProvider, apiClientProvider);
  }

  public static SimulatedIpAdapter newInstance(Clock clock, TerminalStatusManager statusManager,
      ApiClient apiClient) {
    return new SimulatedIpAdapter(clock, statusManager, apiClient);
  }
}
