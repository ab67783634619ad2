/*
 * Provides the RxJava I/O Scheduler from the SchedulingModule singleton; the factory keeps no
 * fields, so create returns a shared instance and get simply calls provideIoScheduler.
 */
package com.stripe.core.scheduling.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulingModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
  @Override
  public Scheduler get() {
    return provideIoScheduler();
  }

  public static SchedulingModule_ProvideIoSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Scheduler provideIoScheduler() {
    // Throws if the module hands back null.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideIoScheduler());
  }

  private static final class InstanceHolder {
    private static final SchedulingModule_ProvideIoSchedulerFactory INSTANCE = new SchedulingModule_ProvideIoSchedulerFactory();
  }
}
