/*
 * Hands out ReactiveReaderStatusListener objects for Dagger: create() returns one shared factory,
 * and each get() builds a new listener with the no-argument constructor.
 */
package com.stripe.core.hardware.reactive.status;

import dagger.internal.Factory;

public final class ReactiveReaderStatusListener_Factory implements Factory<ReactiveReaderStatusListener> {
  @Override
  public ReactiveReaderStatusListener get() {
    return newInstance();
  }

  public static ReactiveReaderStatusListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReactiveReaderStatusListener newInstance() {
    return new ReactiveReaderStatusListener();
  }

  /**
   * Lazy holder: INSTANCE is built once, on first use of create(), under the JVM's
   * class-initialization lock.
   */
  private static final class InstanceHolder {
    private static final ReactiveReaderStatusListener_Factory INSTANCE = new ReactiveReaderStatusListener_Factory();
  }
}
