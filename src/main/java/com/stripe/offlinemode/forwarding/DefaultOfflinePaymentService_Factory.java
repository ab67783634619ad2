/*
 * Creates DefaultOfflinePaymentService objects from a Moshi instance, an OkHttp client and a
 * RestClient.BaseUrlProvider. get() resolves each provider and passes the values through
 * newInstance to the service constructor.
 */
package com.stripe.offlinemode.forwarding;

import com.squareup.moshi.Moshi;
import com.stripe.core.restclient.RestClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DefaultOfflinePaymentService_Factory implements Factory<DefaultOfflinePaymentService> {
  private final Provider<Moshi> moshiProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Provides the nested RestClient.BaseUrlProvider type, not a URL string, so the service receives
   * the base-URL provider object itself.
   */
  private final Provider<RestClient.BaseUrlProvider> baseUrlProvider;

  public DefaultOfflinePaymentService_Factory(Provider<Moshi> moshiProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<RestClient.BaseUrlProvider> baseUrlProvider) {
    this.moshiProvider = moshiProvider;
    this.clientProvider = clientProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public DefaultOfflinePaymentService get() {
    // Each call resolves all three providers in argument order and constructs a fresh service,
    // keeping no instance between calls.
    return newInstance(moshiProvider.get(), clientProvider.get(), baseUrlProvider.get());
  }

  public static DefaultOfflinePaymentService_Factory create(Provider<Moshi> moshiProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<RestClient.BaseUrlProvider> baseUrlProvider) {
    return new DefaultOfflinePaymentService_Factory(moshiProvider, clientProvider, baseUrlProvider);
  }

  /**
   * Builds a service from ready values and bypasses the providers entirely.
   */
  public static DefaultOfflinePaymentService newInstance(Moshi moshi, OkHttpClient client,
      RestClient.BaseUrlProvider baseUrlProvider) {
    return new DefaultOfflinePaymentService(moshi, client, baseUrlProvider);
  }
}
