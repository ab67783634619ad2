package com.stripe.core.crpcclient.dagger;

import com.stripe.proto.model.common.VersionInfoPb;

import i7.c_2;
import i7.e_2;

import javax.inject.Provider;

public final class CrpcClientModule_ProvideVersionInfoPbFactory implements c_2<VersionInfoPb> {
  private final Provider<VersionInfoPb.ClientType> clientTypeProvider;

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
    return e_2.d(CrpcClientModule.INSTANCE.provideVersionInfoPb(clientType, versionName));
  }
}
