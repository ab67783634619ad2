/*
 * Builds SdkSharedPrefs objects from an application Context and an RxJava Scheduler, each held
 * behind a javax.inject Provider. The constructor only stores the providers. get() reads one value
 * from each provider at call time and passes both to newInstance, so every get() constructs a new
 * SdkSharedPrefs.
 */
package com.stripe.stripeterminal.storage;

import android.content.Context;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SdkSharedPrefs_Factory implements Factory<SdkSharedPrefs> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  public SdkSharedPrefs_Factory(
      Provider<Context> applicationContextProvider, Provider<Scheduler> ioSchedulerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public SdkSharedPrefs get() {
    return newInstance(applicationContextProvider.get(), ioSchedulerProvider.get());
  }

  public static SdkSharedPrefs_Factory create(
      Provider<Context> applicationContextProvider, Provider<Scheduler> ioSchedulerProvider) {
    return new SdkSharedPrefs_Factory(applicationContextProvider, ioSchedulerProvider);
  }

  /**
   * Takes ready values and skips the providers, for callers that already hold a Context and a
   * Scheduler.
   */
  public static SdkSharedPrefs newInstance(Context applicationContext, Scheduler ioScheduler) {
    return new SdkSharedPrefs(applicationContext, ioScheduler);
  }
}
