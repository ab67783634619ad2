/*
 * Dagger factory that produces a VersionInfoPb from a client type and a version-name string by
 * delegating to CrpcClientModule.INSTANCE. get() reads both providers on each call and passes them
 * to provideVersionInfoPb.
 */
package com.stripe.core.crpcclient.dagger;

import com.stripe.proto.model.common.VersionInfoPb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CrpcClientModule_ProvideVersionInfoPbFactory implements Factory<VersionInfoPb> {
  private final Provider<VersionInfoPb.ClientType> clientTypeProvider;

  /**
   * Supplies a plain String; nothing in this factory checks it for null or emptiness before
   * handing it to the module.
   */
  private final Provider<String> versionNameProvider;

  public CrpcClientModule_ProvideVersionInfoPbFactory(
      Provider<VersionInfoPb.ClientType> clientTypeProvider,
      Provider<String> versionNameProvider) {
    this.clientTypeProvider = clientTypeProvider;
    this.versionNameProvider = versionNameProvider;
  }

  @Override
  public VersionInfoPb get() {
    return provideVersionInfoPb(clientTypeProvider.get(), versionNameProvider.get());
  }

  public static CrpcClientModule_ProvideVersionInfoPbFactory create(
      Provider<VersionInfoPb.ClientType> clientTypeProvider,
      Provider<String> versionNameProvider) {
    return new CrpcClientModule_ProvideVersionInfoPbFactory(clientTypeProvider, versionNameProvider);
  }

  public static VersionInfoPb provideVersionInfoPb(VersionInfoPb.ClientType clientType,
      String versionName) {
    // A null VersionInfoPb from the module becomes a NullPointerException here rather than
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(CrpcClientModule.INSTANCE.provideVersionInfoPb(clientType, versionName));
  }
}
