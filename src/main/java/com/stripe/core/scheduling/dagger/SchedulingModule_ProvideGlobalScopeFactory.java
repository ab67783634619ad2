/*
 * Exposes the module's global CoroutineScope to Dagger; get delegates to the static
 * provideGlobalScope, which reads SchedulingModule.INSTANCE and null-checks the result.
 */
package com.stripe.core.scheduling.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class SchedulingModule_ProvideGlobalScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideGlobalScope();
  }

  public static SchedulingModule_ProvideGlobalScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideGlobalScope() {
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideGlobalScope());
  }

  /**
   * The single stateless factory is created when create first touches this nested class, and is
   * reused afterwards.
   */
  private static final class InstanceHolder {
    private static final SchedulingModule_ProvideGlobalScopeFactory INSTANCE = new SchedulingModule_ProvideGlobalScopeFactory();
  }
}
