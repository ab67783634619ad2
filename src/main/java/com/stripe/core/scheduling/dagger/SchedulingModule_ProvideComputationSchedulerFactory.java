package com.stripe.core.scheduling.dagger;

import i7.Factory;
import i7.Preconditions;

import j7.Scheduler;

public final class SchedulingModule_ProvideComputationSchedulerFactory implements Factory<Scheduler> {
  @Override
  public Scheduler get() {
    return provideComputationScheduler();
  }

  public static SchedulingModule_ProvideComputationSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Scheduler provideComputationScheduler() {
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideComputationScheduler());
  }

  private static final class InstanceHolder {
    private static final SchedulingModule_ProvideComputationSchedulerFactory INSTANCE = new SchedulingModule_ProvideComputationSchedulerFactory();
  }
}
