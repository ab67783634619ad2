/*
 * Builds DefaultOfflineForwardingApiClient objects for Dagger's injection graph from three
 * providers: a payment service, a connection service and a connection-token provider. The
 * constructor and create only store the providers. Each get() call resolves them and passes the
 * results to newInstance, which calls the client's constructor.
 */
package com.stripe.offlinemode.forwarding;

import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultOfflineForwardingApiClient_Factory implements Factory<DefaultOfflineForwardingApiClient> {
  private final Provider<OfflinePaymentService> offlinePaymentServiceProvider;

  private final Provider<OfflineConnectionService> offlineConnectionServiceProvider;

  private final Provider<ConnectionTokenProvider> connectionTokenProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs, and
   * no null check is made here.
   */
  public DefaultOfflineForwardingApiClient_Factory(
      Provider<OfflinePaymentService> offlinePaymentServiceProvider,
      Provider<OfflineConnectionService> offlineConnectionServiceProvider,
      Provider<ConnectionTokenProvider> connectionTokenProvider) {
    this.offlinePaymentServiceProvider = offlinePaymentServiceProvider;
    this.offlineConnectionServiceProvider = offlineConnectionServiceProvider;
    this.connectionTokenProvider = connectionTokenProvider;
  }

  @Override
  public DefaultOfflineForwardingApiClient get() {
    // Java evaluates arguments left to right, so the payment, connection and token providers are
    // asked in that order. The factory caches no instance, so every call constructs a new client.
    return newInstance(offlinePaymentServiceProvider.get(), offlineConnectionServiceProvider.get(), connectionTokenProvider.get());
  }

  public static DefaultOfflineForwardingApiClient_Factory create(
      Provider<OfflinePaymentService> offlinePaymentServiceProvider,
      Provider<OfflineConnectionService> offlineConnectionServiceProvider,
      Provider<ConnectionTokenProvider> connectionTokenProvider) {
    return new DefaultOfflineForwardingApiClient_Factory(offlinePaymentServiceProvider, offlineConnectionServiceProvider, connectionTokenProvider);
  }

  /**
   * Takes already-resolved dependencies, so a client can be built directly without any Provider.
   */
  public static DefaultOfflineForwardingApiClient newInstance(
      OfflinePaymentService offlinePaymentService, OfflineConnectionService offlineConnectionService,
      ConnectionTokenProvider connectionTokenProvider) {
    return new DefaultOfflineForwardingApiClient(offlinePaymentService, offlineConnectionService, connectionTokenProvider);
  }
}
