/*
 * Hands out KernelAuthResponseDelegate objects for Dagger: create() returns one shared factory,
 * and each get() builds a new delegate with the no-argument constructor.
 */
package com.stripe.core.hardware.emv;

import dagger.internal.Factory;

public final class KernelAuthResponseDelegate_Factory implements Factory<KernelAuthResponseDelegate> {
  @Override
  public KernelAuthResponseDelegate get() {
    return newInstance();
  }

  public static KernelAuthResponseDelegate_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KernelAuthResponseDelegate newInstance() {
    return new KernelAuthResponseDelegate();
  }

  /**
   * Lazy holder: INSTANCE is built once, on first use of create(), under the JVM's
   * class-initialization lock.
   */
  private static final class InstanceHolder {
    private static final KernelAuthResponseDelegate_Factory INSTANCE = new KernelAuthResponseDelegate_Factory();
  }
}
