/*
 * Provides the I/O CoroutineDispatcher from SchedulingModule, with get and the static
 * provideIoDispatcher sharing one null-checked path.
 */
package com.stripe.core.scheduling.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SchedulingModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  /**
   * The factory has no fields, so the one instance from InstanceHolder serves every request.
   */
  public static SchedulingModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    // A null result from the module throws here through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideIoDispatcher());
  }

  private static final class InstanceHolder {
    private static final SchedulingModule_ProvideIoDispatcherFactory INSTANCE = new SchedulingModule_ProvideIoDispatcherFactory();
  }
}
