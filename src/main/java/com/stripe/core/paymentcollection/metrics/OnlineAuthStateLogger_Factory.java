/*
 * Supplies OnlineAuthStateLogger objects to Dagger, each built on a StageEventLogger fetched from
 * its provider at get() time. StageEventLogger itself needs an EndToEndEventLogger, so one get()
 * here may build that whole chain unless those bindings are scoped.
 */
package com.stripe.core.paymentcollection.metrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlineAuthStateLogger_Factory implements Factory<OnlineAuthStateLogger> {
  private final Provider<StageEventLogger> stageEventLoggerProvider;

  public OnlineAuthStateLogger_Factory(Provider<StageEventLogger> stageEventLoggerProvider) {
    this.stageEventLoggerProvider = stageEventLoggerProvider;
  }

  @Override
  public OnlineAuthStateLogger get() {
    return newInstance(stageEventLoggerProvider.get());
  }

  public static OnlineAuthStateLogger_Factory create(
      Provider<StageEventLogger> stageEventLoggerProvider) {
    return new OnlineAuthStateLogger_Factory(stageEventLoggerProvider);
  }

  public static OnlineAuthStateLogger newInstance(StageEventLogger stageEventLogger) {
    return new OnlineAuthStateLogger(stageEventLogger);
  }
}
