/*
 * Builds a DeviceRoleLogUploader from a device UUID, a role and a GatorApi, each read from its own
 * Provider on every get call and passed to newInstance.
 */
package com.stripe.core.stripeterminal.log;

import com.stripe.proto.api.gator.GatorApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceRoleLogUploader_Factory implements Factory<DeviceRoleLogUploader> {
  private final Provider<String> deviceUuidProvider;

  /**
   * Has the same type as deviceUuidProvider, so swapping the two in the constructor or in create
   * would still compile yet pass the role as the UUID.
   */
  private final Provider<String> roleProvider;

  private final Provider<GatorApi> gatorApiProvider;

  public DeviceRoleLogUploader_Factory(Provider<String> deviceUuidProvider,
      Provider<String> roleProvider, Provider<GatorApi> gatorApiProvider) {
    this.deviceUuidProvider = deviceUuidProvider;
    this.roleProvider = roleProvider;
    this.gatorApiProvider = gatorApiProvider;
  }

  @Override
  public DeviceRoleLogUploader get() {
    // No result is cached, so each get call yields a new uploader.
    return newInstance(deviceUuidProvider.get(), roleProvider.get(), gatorApiProvider.get());
  }

  public static DeviceRoleLogUploader_Factory create(Provider<String> deviceUuidProvider,
      Provider<String> roleProvider, Provider<GatorApi> gatorApiProvider) {
    return new DeviceRoleLogUploader_Factory(deviceUuidProvider, roleProvider, gatorApiProvider);
  }

  public static DeviceRoleLogUploader newInstance(String deviceUuid, String role,
      GatorApi gatorApi) {
    return new DeviceRoleLogUploader(deviceUuid, role, gatorApi);
  }
}
