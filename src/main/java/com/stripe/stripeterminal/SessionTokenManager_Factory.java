/*
 * Builds a SessionTokenManager, which has no dependencies, so one shared factory instance is
 * enough.
 */
package com.stripe.stripeterminal;

import dagger.internal.Factory;

public final class SessionTokenManager_Factory implements Factory<SessionTokenManager> {
  @Override
  public SessionTokenManager get() {
    return newInstance();
  }

  public static SessionTokenManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionTokenManager newInstance() {
    return new SessionTokenManager();
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE, and JVM class
   * initialization makes that lazy setup happen once, even across threads.
   */
  private static final class InstanceHolder {
    private static final SessionTokenManager_Factory INSTANCE = new SessionTokenManager_Factory();
  }
}
