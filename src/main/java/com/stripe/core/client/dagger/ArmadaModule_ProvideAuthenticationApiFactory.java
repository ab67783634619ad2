/*
 * Supplies AuthenticationApi instances from a CrpcClient, the same client type the ArmadaApi
 * factory consumes. get resolves the client and provideAuthenticationApi delegates to
 * ArmadaModule.INSTANCE. The module's return value then passes through
 * Preconditions.checkNotNullFromProvides before it reaches the caller.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.proto.terminalauth.pub.api.AuthenticationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ArmadaModule_ProvideAuthenticationApiFactory implements Factory<AuthenticationApi> {
  private final Provider<CrpcClient> crpcClientProvider;

  public ArmadaModule_ProvideAuthenticationApiFactory(Provider<CrpcClient> crpcClientProvider) {
    this.crpcClientProvider = crpcClientProvider;
  }

  @Override
  public AuthenticationApi get() {
    return provideAuthenticationApi(crpcClientProvider.get());
  }

  public static ArmadaModule_ProvideAuthenticationApiFactory create(
      Provider<CrpcClient> crpcClientProvider) {
    return new ArmadaModule_ProvideAuthenticationApiFactory(crpcClientProvider);
  }

  /**
   * Static, so a caller already holding a CrpcClient can obtain the API without creating a factory
   * instance.
   */
  public static AuthenticationApi provideAuthenticationApi(CrpcClient crpcClient) {
    return Preconditions.checkNotNullFromProvides(ArmadaModule.INSTANCE.provideAuthenticationApi(crpcClient));
  }
}
