/*
 * Builds GatorTraceDispatcher objects, passing each of its three dependencies in a different form.
 * The coroutine dispatcher is resolved at once. GatorApi is wrapped so it is resolved only on
 * first use. The network-availability provider is passed through unresolved, so the dispatcher can
 * ask it for the current value whenever needed.
 */
package com.stripe.core.gator;

import com.stripe.proto.api.gator.GatorApi;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GatorTraceDispatcher_Factory implements Factory<GatorTraceDispatcher> {
  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<GatorApi> gatorApiProvider;

  private final Provider<Boolean> isNetworkAvailableProvider;

  public GatorTraceDispatcher_Factory(Provider<CoroutineDispatcher> ioProvider,
      Provider<GatorApi> gatorApiProvider, Provider<Boolean> isNetworkAvailableProvider) {
    this.ioProvider = ioProvider;
    this.gatorApiProvider = gatorApiProvider;
    this.isNetworkAvailableProvider = isNetworkAvailableProvider;
  }

  @Override
  public GatorTraceDispatcher get() {
    // DoubleCheck.lazy calls gatorApiProvider on the first Lazy.get and returns that same GatorApi
    // afterwards. Because a new Lazy is made on each get of this factory, that caching applies to
    // each dispatcher separately.
    return newInstance(ioProvider.get(), DoubleCheck.lazy(gatorApiProvider), isNetworkAvailableProvider);
  }

  public static GatorTraceDispatcher_Factory create(Provider<CoroutineDispatcher> ioProvider,
      Provider<GatorApi> gatorApiProvider, Provider<Boolean> isNetworkAvailableProvider) {
    return new GatorTraceDispatcher_Factory(ioProvider, gatorApiProvider, isNetworkAvailableProvider);
  }

  public static GatorTraceDispatcher newInstance(CoroutineDispatcher io, Lazy<GatorApi> gatorApi,
      Provider<Boolean> isNetworkAvailableProvider) {
    return new GatorTraceDispatcher(io, gatorApi, isNetworkAvailableProvider);
  }
}
