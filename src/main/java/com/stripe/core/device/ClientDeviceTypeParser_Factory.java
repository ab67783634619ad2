/*
 * Dagger factory that constructs a ClientDeviceTypeParser around a BuildWrapper. get() reads the
 * BuildWrapper provider on each call and returns a new parser, and newInstance offers the same
 * construction for callers that already hold a BuildWrapper.
 */
package com.stripe.core.device;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientDeviceTypeParser_Factory implements Factory<ClientDeviceTypeParser> {
  private final Provider<BuildWrapper> buildWrapperProvider;

  public ClientDeviceTypeParser_Factory(Provider<BuildWrapper> buildWrapperProvider) {
    this.buildWrapperProvider = buildWrapperProvider;
  }

  @Override
  public ClientDeviceTypeParser get() {
    return newInstance(buildWrapperProvider.get());
  }

  public static ClientDeviceTypeParser_Factory create(Provider<BuildWrapper> buildWrapperProvider) {
    return new ClientDeviceTypeParser_Factory(buildWrapperProvider);
  }

  public static ClientDeviceTypeParser newInstance(BuildWrapper buildWrapper) {
    return new ClientDeviceTypeParser(buildWrapper);
  }
}
