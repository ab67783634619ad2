/*
 * Supplies a LogFlusher by passing a delay in milliseconds and a LogUploader to
 * CoreLogModule.provideLogFlusher, rather than calling the LogFlusher constructor as
 * LogFlusher_Factory does. get reads both providers and delegates to the static provideLogFlusher,
 * which null-checks the module's result.
 */
package com.stripe.core.stripeterminal.log.dagger;

import com.stripe.core.stripeterminal.log.LogFlusher;
import com.stripe.core.stripeterminal.log.LogUploader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreLogModule_ProvideLogFlusherFactory implements Factory<LogFlusher> {
  private final Provider<Long> delayMsProvider;

  private final Provider<LogUploader> logUploaderProvider;

  public CoreLogModule_ProvideLogFlusherFactory(Provider<Long> delayMsProvider,
      Provider<LogUploader> logUploaderProvider) {
    this.delayMsProvider = delayMsProvider;
    this.logUploaderProvider = logUploaderProvider;
  }

  @Override
  public LogFlusher get() {
    // The Long from delayMsProvider is unboxed at this call; a null value throws
    // NullPointerException before the module is reached.
    return provideLogFlusher(delayMsProvider.get(), logUploaderProvider.get());
  }

  public static CoreLogModule_ProvideLogFlusherFactory create(Provider<Long> delayMsProvider,
      Provider<LogUploader> logUploaderProvider) {
    return new CoreLogModule_ProvideLogFlusherFactory(delayMsProvider, logUploaderProvider);
  }

  public static LogFlusher provideLogFlusher(long delayMs, LogUploader logUploader) {
    return Preconditions.checkNotNullFromProvides(CoreLogModule.INSTANCE.provideLogFlusher(delayMs, logUploader));
  }
}
