/*
 * Supplies the TraceManager from CoreLogModule; the factory takes no inputs, so create returns one
 * shared instance and get delegates to the null-checked provideTraceManager.
 */
package com.stripe.core.stripeterminal.log.dagger;

import com.stripe.core.stripeterminal.log.TraceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreLogModule_ProvideTraceManagerFactory implements Factory<TraceManager> {
  @Override
  public TraceManager get() {
    return provideTraceManager();
  }

  public static CoreLogModule_ProvideTraceManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TraceManager provideTraceManager() {
    // checkNotNullFromProvides throws rather than letting a null TraceManager reach consumers.
    return Preconditions.checkNotNullFromProvides(CoreLogModule.INSTANCE.provideTraceManager());
  }

  private static final class InstanceHolder {
    private static final CoreLogModule_ProvideTraceManagerFactory INSTANCE = new CoreLogModule_ProvideTraceManagerFactory();
  }
}
