/*
 * Dagger factory for BuildWrapper, which needs no dependencies. create() always returns the same
 * holder-held factory, and get() returns a new BuildWrapper on each call.
 */
package com.stripe.core.device;

import dagger.internal.Factory;

public final class BuildWrapper_Factory implements Factory<BuildWrapper> {
  @Override
  public BuildWrapper get() {
    return newInstance();
  }

  public static BuildWrapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BuildWrapper newInstance() {
    return new BuildWrapper();
  }

  private static final class InstanceHolder {
    private static final BuildWrapper_Factory INSTANCE = new BuildWrapper_Factory();
  }
}
