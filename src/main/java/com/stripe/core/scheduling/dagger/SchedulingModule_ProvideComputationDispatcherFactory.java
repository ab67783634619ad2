/*
 * Hands Dagger the computation CoroutineDispatcher by asking the SchedulingModule singleton for
 * it; get and the static provideComputationDispatcher follow the same path, and the factory itself
 * needs no state.
 */
package com.stripe.core.scheduling.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SchedulingModule_ProvideComputationDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideComputationDispatcher();
  }

  /**
   * Returns one shared factory, since it holds no providers.
   */
  public static SchedulingModule_ProvideComputationDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideComputationDispatcher() {
    // A null from the module makes checkNotNullFromProvides throw instead of being returned.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideComputationDispatcher());
  }

  private static final class InstanceHolder {
    private static final SchedulingModule_ProvideComputationDispatcherFactory INSTANCE = new SchedulingModule_ProvideComputationDispatcherFactory();
  }
}
