/*
 * Supplies GatorApi instances by resolving a CrpcClient and passing it to
 * GatorModule.INSTANCE.provideGatorApi. The module's result goes through
 * Preconditions.checkNotNullFromProvides before it is returned. Nothing is cached here, so every
 * get call repeats both the resolution and the module call.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.proto.api.gator.GatorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GatorModule_ProvideGatorApiFactory implements Factory<GatorApi> {
  private final Provider<CrpcClient> crpcClientProvider;

  public GatorModule_ProvideGatorApiFactory(Provider<CrpcClient> crpcClientProvider) {
    this.crpcClientProvider = crpcClientProvider;
  }

  @Override
  public GatorApi get() {
    return provideGatorApi(crpcClientProvider.get());
  }

  public static GatorModule_ProvideGatorApiFactory create(
      Provider<CrpcClient> crpcClientProvider) {
    return new GatorModule_ProvideGatorApiFactory(crpcClientProvider);
  }

  public static GatorApi provideGatorApi(CrpcClient crpcClient) {
    return Preconditions.checkNotNullFromProvides(GatorModule.INSTANCE.provideGatorApi(crpcClient));
  }
}
