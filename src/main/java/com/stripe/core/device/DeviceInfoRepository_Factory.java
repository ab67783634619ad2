/*
 * Dagger factory that constructs a DeviceInfoRepository from a PlatformDeviceInfo. get() resolves
 * the provider at call time and builds a new repository each time. create() only stores the
 * provider, so nothing is resolved until get() runs.
 */
package com.stripe.core.device;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoRepository_Factory implements Factory<DeviceInfoRepository> {
  private final Provider<PlatformDeviceInfo> platformDeviceInfoProvider;

  public DeviceInfoRepository_Factory(Provider<PlatformDeviceInfo> platformDeviceInfoProvider) {
    this.platformDeviceInfoProvider = platformDeviceInfoProvider;
  }

  @Override
  public DeviceInfoRepository get() {
    return newInstance(platformDeviceInfoProvider.get());
  }

  public static DeviceInfoRepository_Factory create(
      Provider<PlatformDeviceInfo> platformDeviceInfoProvider) {
    return new DeviceInfoRepository_Factory(platformDeviceInfoProvider);
  }

  public static DeviceInfoRepository newInstance(PlatformDeviceInfo platformDeviceInfo) {
    return new DeviceInfoRepository(platformDeviceInfo);
  }
}
