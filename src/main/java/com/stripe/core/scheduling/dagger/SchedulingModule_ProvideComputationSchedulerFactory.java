/*
 * Supplies the RxJava computation Scheduler through Dagger, reading it from the SchedulingModule
 * singleton each time get or provideComputationScheduler is called.
 */
package com.stripe.core.scheduling.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulingModule_ProvideComputationSchedulerFactory implements Factory<Scheduler> {
  @Override
  public Scheduler get() {
    return provideComputationScheduler();
  }

  public static SchedulingModule_ProvideComputationSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Scheduler provideComputationScheduler() {
    // checkNotNullFromProvides throws when the module yields null, so injection fails at this
    // point rather than later.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideComputationScheduler());
  }

  private static final class InstanceHolder {
    private static final SchedulingModule_ProvideComputationSchedulerFactory INSTANCE = new SchedulingModule_ProvideComputationSchedulerFactory();
  }
}
