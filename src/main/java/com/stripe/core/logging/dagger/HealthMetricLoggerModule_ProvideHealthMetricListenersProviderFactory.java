package com.stripe.core.logging.dagger;

import com.stripe.core.logging.HealthMetricListenersProvider;

import i7.c_2;
import i7.e_2;

public final class HealthMetricLoggerModule_ProvideHealthMetricListenersProviderFactory implements c_2<HealthMetricListenersProvider> {
  @Override
  public HealthMetricListenersProvider get() {
    return provideHealthMetricListenersProvider();
  }

  public static HealthMetricLoggerModule_ProvideHealthMetricListenersProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HealthMetricListenersProvider provideHealthMetricListenersProvider() {
    return e_2.d(HealthMetricLoggerModule.INSTANCE.provideHealthMetricListenersProvider());
  }

  private static final class InstanceHolder {
    private static final HealthMetricLoggerModule_ProvideHealthMetricListenersProviderFactory INSTANCE = new HealthMetricLoggerModule_ProvideHealthMetricListenersProviderFactory();
  }
}
