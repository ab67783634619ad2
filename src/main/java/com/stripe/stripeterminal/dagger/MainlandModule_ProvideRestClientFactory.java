/*
 * Builds a RestClient for Dagger through MainlandModule.provideRestClient. The factory holds the
 * module plus four providers: the OkHttpClient, the base URL provider, the idempotency generator
 * and the custom RestInterceptor. get() resolves all four and passes them, with the module, to the
 * static provideRestClient, which rejects a null result.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.client.rest.MainlandIdempotencyGenerator;
import com.stripe.core.restclient.RestClient;
import com.stripe.core.restclient.RestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MainlandModule_ProvideRestClientFactory implements Factory<RestClient> {
  private final MainlandModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<RestClient.BaseUrlProvider> serviceUrlProvider;

  private final Provider<MainlandIdempotencyGenerator> idempotencyGeneratorProvider;

  private final Provider<RestInterceptor> customRestInterceptorProvider;

  public MainlandModule_ProvideRestClientFactory(MainlandModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<RestClient.BaseUrlProvider> serviceUrlProvider,
      Provider<MainlandIdempotencyGenerator> idempotencyGeneratorProvider,
      Provider<RestInterceptor> customRestInterceptorProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.serviceUrlProvider = serviceUrlProvider;
    this.idempotencyGeneratorProvider = idempotencyGeneratorProvider;
    this.customRestInterceptorProvider = customRestInterceptorProvider;
  }

  @Override
  public RestClient get() {
    // All four dependencies are fetched on each call, in parameter order, so a new RestClient is
    // requested from the module every time get() runs.
    return provideRestClient(module, httpClientProvider.get(), serviceUrlProvider.get(), idempotencyGeneratorProvider.get(), customRestInterceptorProvider.get());
  }

  /**
   * create only stores the module and the providers. No dependency is resolved until get() is
   * called.
   */
  public static MainlandModule_ProvideRestClientFactory create(MainlandModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<RestClient.BaseUrlProvider> serviceUrlProvider,
      Provider<MainlandIdempotencyGenerator> idempotencyGeneratorProvider,
      Provider<RestInterceptor> customRestInterceptorProvider) {
    return new MainlandModule_ProvideRestClientFactory(module, httpClientProvider, serviceUrlProvider, idempotencyGeneratorProvider, customRestInterceptorProvider);
  }

  public static RestClient provideRestClient(MainlandModule instance, OkHttpClient httpClient,
      RestClient.BaseUrlProvider serviceUrl, MainlandIdempotencyGenerator idempotencyGenerator,
      RestInterceptor customRestInterceptor) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of handing null to consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideRestClient(httpClient, serviceUrl, idempotencyGenerator, customRestInterceptor));
  }
}
