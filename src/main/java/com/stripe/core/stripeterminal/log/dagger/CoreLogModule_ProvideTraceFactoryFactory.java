/*
 * Supplies a TraceFactory by handing a Clock and a TraceManager to
 * CoreLogModule.provideTraceFactory, which differs from TraceFactory_Factory in going through the
 * module method instead of the constructor. Both dependencies are read from their providers on
 * each get, and the static provideTraceFactory null-checks what the module returns.
 */
package com.stripe.core.stripeterminal.log.dagger;

import com.stripe.core.stripeterminal.log.TraceFactory;
import com.stripe.core.stripeterminal.log.TraceManager;
import com.stripe.core.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreLogModule_ProvideTraceFactoryFactory implements Factory<TraceFactory> {
  private final Provider<Clock> clockProvider;

  private final Provider<TraceManager> traceManagerProvider;

  public CoreLogModule_ProvideTraceFactoryFactory(Provider<Clock> clockProvider,
      Provider<TraceManager> traceManagerProvider) {
    this.clockProvider = clockProvider;
    this.traceManagerProvider = traceManagerProvider;
  }

  @Override
  public TraceFactory get() {
    // The providers are asked on every call, so whether the same clock and manager come back each
    // time rests with them; this factory keeps nothing.
    return provideTraceFactory(clockProvider.get(), traceManagerProvider.get());
  }

  public static CoreLogModule_ProvideTraceFactoryFactory create(Provider<Clock> clockProvider,
      Provider<TraceManager> traceManagerProvider) {
    return new CoreLogModule_ProvideTraceFactoryFactory(clockProvider, traceManagerProvider);
  }

  public static TraceFactory provideTraceFactory(Clock clock, TraceManager traceManager) {
    return Preconditions.checkNotNullFromProvides(CoreLogModule.INSTANCE.provideTraceFactory(clock, traceManager));
  }
}
