/*
 * Dagger factory for ActiveReaderConfigRepository, which takes no dependencies; get() builds a new
 * repository on each call.
 */
package com.stripe.core.device;

import dagger.internal.Factory;

public final class ActiveReaderConfigRepository_Factory implements Factory<ActiveReaderConfigRepository> {
  @Override
  public ActiveReaderConfigRepository get() {
    return newInstance();
  }

  public static ActiveReaderConfigRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActiveReaderConfigRepository newInstance() {
    return new ActiveReaderConfigRepository();
  }

  /**
   * JVM class initialization creates this shared factory once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final ActiveReaderConfigRepository_Factory INSTANCE = new ActiveReaderConfigRepository_Factory();
  }
}
