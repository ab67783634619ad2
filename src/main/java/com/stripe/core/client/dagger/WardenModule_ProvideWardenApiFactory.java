package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.proto.api.warden.WardenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies WardenApi instances by resolving a CrpcClient and passing it to
 * WardenModule.INSTANCE.provideWardenApi. The module's result goes through
 * Preconditions.checkNotNullFromProvides before it is returned. Every get call repeats this, since
 * nothing is cached in the factory.
 */
public final class WardenModule_ProvideWardenApiFactory implements Factory<WardenApi> {
  private final Provider<CrpcClient> crpcClientProvider;

  public WardenModule_ProvideWardenApiFactory(Provider<CrpcClient> crpcClientProvider) {
    this.crpcClientProvider = crpcClientProvider;
  }

  @Override
  public WardenApi get() {
    return provideWardenApi(crpcClientProvider.get());
  }

  public static WardenModule_ProvideWardenApiFactory create(
      Provider<CrpcClient> crpcClientProvider) {
    return new WardenModule_ProvideWardenApiFactory(crpcClientProvider);
  }

  public static WardenApi provideWardenApi(CrpcClient crpcClient) {
    return Preconditions.checkNotNullFromProvides(WardenModule.INSTANCE.provideWardenApi(crpcClient));
  }
}
