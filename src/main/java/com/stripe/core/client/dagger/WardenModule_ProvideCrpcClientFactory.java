/*
 * Builds a CrpcClient for the Warden module from an OkHttpClient, a base URL provider, a request
 * context provider and an interceptor, each held as a Provider. It takes the same four inputs as
 * ArmadaModule_ProvideCrpcClientFactory but delegates to WardenModule.INSTANCE, so each module
 * builds its client independently. The result passes through
 * Preconditions.checkNotNullFromProvides.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.crpcclient.CustomCrpcInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WardenModule_ProvideCrpcClientFactory implements Factory<CrpcClient> {
  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * Holds a Provider that yields a CrpcClient.BaseUrlProvider, not the BaseUrlProvider itself. The
   * parameter of the same name in the static provideCrpcClient is the resolved value.
   */
  private final Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider;

  private final Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider;

  /**
   * Typed as any CustomCrpcInterceptor despite its trace logging name. What it does depends on
   * what the provider returns.
   */
  private final Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider;

  public WardenModule_ProvideCrpcClientFactory(Provider<OkHttpClient> httpClientProvider,
      Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider,
      Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider) {
    this.httpClientProvider = httpClientProvider;
    this.serviceUrlProvider = serviceUrlProvider;
    this.crpcRequestContextProvider = crpcRequestContextProvider;
    this.traceLoggingInterceptorProvider = traceLoggingInterceptorProvider;
  }

  @Override
  public CrpcClient get() {
    // Resolves the four providers left to right on every call and asks WardenModule for a client
    // each time. No result is kept between calls.
    return provideCrpcClient(httpClientProvider.get(), serviceUrlProvider.get(), crpcRequestContextProvider.get(), traceLoggingInterceptorProvider.get());
  }

  public static WardenModule_ProvideCrpcClientFactory create(
      Provider<OkHttpClient> httpClientProvider,
      Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider,
      Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider) {
    return new WardenModule_ProvideCrpcClientFactory(httpClientProvider, serviceUrlProvider, crpcRequestContextProvider, traceLoggingInterceptorProvider);
  }

  /**
   * Parameter order must match the WardenModule.provideCrpcClient call below: http client, URL
   * provider, request context provider, interceptor.
   */
  public static CrpcClient provideCrpcClient(OkHttpClient httpClient,
      CrpcClient.BaseUrlProvider serviceUrlProvider,
      CrpcClient.CrpcRequestContextProvider crpcRequestContextProvider,
      CustomCrpcInterceptor traceLoggingInterceptor) {
    return Preconditions.checkNotNullFromProvides(WardenModule.INSTANCE.provideCrpcClient(httpClient, serviceUrlProvider, crpcRequestContextProvider, traceLoggingInterceptor));
  }
}
