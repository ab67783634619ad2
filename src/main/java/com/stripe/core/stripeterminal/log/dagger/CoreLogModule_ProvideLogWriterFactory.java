/*
 * Supplies the LogWriter produced by CoreLogModule, with get and the static provideLogWriter
 * sharing one path that throws if the module returns null.
 */
package com.stripe.core.stripeterminal.log.dagger;

import com.stripe.core.stripeterminal.log.writer.LogWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreLogModule_ProvideLogWriterFactory implements Factory<LogWriter> {
  @Override
  public LogWriter get() {
    return provideLogWriter();
  }

  public static CoreLogModule_ProvideLogWriterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogWriter provideLogWriter() {
    return Preconditions.checkNotNullFromProvides(CoreLogModule.INSTANCE.provideLogWriter());
  }

  /**
   * Created once, when create first loads this holder; the factory has no state that could differ
   * between instances.
   */
  private static final class InstanceHolder {
    private static final CoreLogModule_ProvideLogWriterFactory INSTANCE = new CoreLogModule_ProvideLogWriterFactory();
  }
}
