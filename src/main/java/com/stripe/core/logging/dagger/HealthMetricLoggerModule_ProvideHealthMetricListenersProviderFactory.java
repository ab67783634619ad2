/*
 * Supplies a HealthMetricListenersProvider taken from the HealthMetricLoggerModule singleton. The
 * factory needs no inputs, so create() returns one shared factory, while get() still calls the
 * module on every use.
 */
package com.stripe.core.logging.dagger;

import com.stripe.core.logging.HealthMetricListenersProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HealthMetricLoggerModule_ProvideHealthMetricListenersProviderFactory implements Factory<HealthMetricListenersProvider> {
  @Override
  public HealthMetricListenersProvider get() {
    return provideHealthMetricListenersProvider();
  }

  public static HealthMetricLoggerModule_ProvideHealthMetricListenersProviderFactory create() {
    // The nested holder class is initialized on first access, so the JVM builds INSTANCE lazily,
    // only once, and thread-safely.
    return InstanceHolder.INSTANCE;
  }

  public static HealthMetricListenersProvider provideHealthMetricListenersProvider() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(HealthMetricLoggerModule.INSTANCE.provideHealthMetricListenersProvider());
  }

  private static final class InstanceHolder {
    private static final HealthMetricLoggerModule_ProvideHealthMetricListenersProviderFactory INSTANCE = new HealthMetricLoggerModule_ProvideHealthMetricListenersProviderFactory();
  }
}
