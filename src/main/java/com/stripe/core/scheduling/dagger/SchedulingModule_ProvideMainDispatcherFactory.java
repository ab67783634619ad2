/*
 * Supplies the main CoroutineDispatcher held by SchedulingModule, routing get through the static
 * provideMainDispatcher so both entry points apply the same null check.
 */
package com.stripe.core.scheduling.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SchedulingModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher();
  }

  public static SchedulingModule_ProvideMainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideMainDispatcher() {
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideMainDispatcher());
  }

  /**
   * Holding the instance in a nested class delays its creation until create is first called; it is
   * never rebuilt.
   */
  private static final class InstanceHolder {
    private static final SchedulingModule_ProvideMainDispatcherFactory INSTANCE = new SchedulingModule_ProvideMainDispatcherFactory();
  }
}
