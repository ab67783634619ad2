/*
 * Hands out KernelAuthNoResponseDelegate objects for Dagger: create() returns one shared factory,
 * and each get() builds a new delegate with the no-argument constructor.
 */
package com.stripe.core.hardware.emv;

import dagger.internal.Factory;

public final class KernelAuthNoResponseDelegate_Factory implements Factory<KernelAuthNoResponseDelegate> {
  @Override
  public KernelAuthNoResponseDelegate get() {
    return newInstance();
  }

  public static KernelAuthNoResponseDelegate_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KernelAuthNoResponseDelegate newInstance() {
    return new KernelAuthNoResponseDelegate();
  }

  /**
   * Lazy holder: INSTANCE is built once, on first use of create(), under the JVM's
   * class-initialization lock.
   */
  private static final class InstanceHolder {
    private static final KernelAuthNoResponseDelegate_Factory INSTANCE = new KernelAuthNoResponseDelegate_Factory();
  }
}
