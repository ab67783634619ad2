/*
 * Supplies the OkHttpClient from HttpClientModule. The module needs no inputs, so this factory
 * keeps no state and create always returns one shared factory instance.
 */
package com.stripe.core.client.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpClientModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    // Each call still goes back to HttpClientModule.INSTANCE, so the factory itself adds no
    // caching of the client.
    return provideHttpClient();
  }

  public static HttpClientModule_ProvideHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideHttpClient() {
    return Preconditions.checkNotNullFromProvides(HttpClientModule.INSTANCE.provideHttpClient());
  }

  /**
   * Holder class: the shared factory is created the first time create reads INSTANCE, under the
   * JVM's class initialization rules.
   */
  private static final class InstanceHolder {
    private static final HttpClientModule_ProvideHttpClientFactory INSTANCE = new HttpClientModule_ProvideHttpClientFactory();
  }
}
