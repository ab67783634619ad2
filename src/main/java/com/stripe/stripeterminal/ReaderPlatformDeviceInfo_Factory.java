/*
 * Builds a ReaderPlatformDeviceInfo around a TerminalStatusManager taken from its provider
 * whenever get() is called.
 */
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.internal.common.TerminalStatusManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderPlatformDeviceInfo_Factory implements Factory<ReaderPlatformDeviceInfo> {
  private final Provider<TerminalStatusManager> statusManagerProvider;

  public ReaderPlatformDeviceInfo_Factory(Provider<TerminalStatusManager> statusManagerProvider) {
    this.statusManagerProvider = statusManagerProvider;
  }

  @Override
  public ReaderPlatformDeviceInfo get() {
    // A new ReaderPlatformDeviceInfo is built on each call; whether its status manager is shared
    // with other objects depends on how that provider is scoped.
    return newInstance(statusManagerProvider.get());
  }

  public static ReaderPlatformDeviceInfo_Factory create(
      Provider<TerminalStatusManager> statusManagerProvider) {
    return new ReaderPlatformDeviceInfo_Factory(statusManagerProvider);
  }

  public static ReaderPlatformDeviceInfo newInstance(TerminalStatusManager statusManager) {
    // Direct construction with no null check, so a null from the status manager provider is passed
    // through unchanged.
    return new ReaderPlatformDeviceInfo(statusManager);
  }
}
