/*
 * Produces ApiClient objects by combining an ApiRequestFactory with an AuthenticatedRestClient.
 * Both providers are stored at construction and resolved again on every get() call.
 */
package com.stripe.stripeterminal.api;

import com.stripe.core.transaction.AuthenticatedRestClient;
import com.stripe.stripeterminal.internal.common.api.ApiRequestFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiClient_Factory implements Factory<ApiClient> {
  private final Provider<ApiRequestFactory> apiRequestFactoryProvider;

  private final Provider<AuthenticatedRestClient> restClientProvider;

  public ApiClient_Factory(Provider<ApiRequestFactory> apiRequestFactoryProvider,
      Provider<AuthenticatedRestClient> restClientProvider) {
    this.apiRequestFactoryProvider = apiRequestFactoryProvider;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public ApiClient get() {
    // The request factory is resolved before the REST client, and each call yields a new ApiClient
    // built from those two values.
    return newInstance(apiRequestFactoryProvider.get(), restClientProvider.get());
  }

  public static ApiClient_Factory create(Provider<ApiRequestFactory> apiRequestFactoryProvider,
      Provider<AuthenticatedRestClient> restClientProvider) {
    return new ApiClient_Factory(apiRequestFactoryProvider, restClientProvider);
  }

  public static ApiClient newInstance(ApiRequestFactory apiRequestFactory,
      AuthenticatedRestClient restClient) {
    // The static method lets code that already holds both dependencies build a client without any
    // providers.
    return new ApiClient(apiRequestFactory, restClient);
  }
}
