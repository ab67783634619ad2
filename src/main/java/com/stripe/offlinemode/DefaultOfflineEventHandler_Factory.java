/*
 * Supplies DefaultOfflineEventHandler objects by pulling a clock, an offline repository, an id
 * generator, a coroutine dispatcher, an active reader config listener and an offline config helper
 * from their providers. get() resolves all six providers in that order and hands the values to
 * newInstance(), which calls the constructor directly. create() only stores the providers, so
 * nothing is resolved until get() runs. The factory caches nothing itself, so each get() returns a
 * new handler.
 */
package com.stripe.offlinemode;

import com.stripe.core.device.ActiveReaderConfigListener;
import com.stripe.core.time.Clock;
import com.stripe.offlinemode.helpers.OfflineConfigHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultOfflineEventHandler_Factory implements Factory<DefaultOfflineEventHandler> {
  private final Provider<Clock> clockProvider;

  private final Provider<OfflineRepository> offlineRepositoryProvider;

  private final Provider<OfflineIdGenerator> offlineIdGeneratorProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ActiveReaderConfigListener> activeReaderConfigRepositoryProvider;

  private final Provider<OfflineConfigHelper> offlineConfigHelperProvider;

  public DefaultOfflineEventHandler_Factory(Provider<Clock> clockProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<OfflineIdGenerator> offlineIdGeneratorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ActiveReaderConfigListener> activeReaderConfigRepositoryProvider,
      Provider<OfflineConfigHelper> offlineConfigHelperProvider) {
    this.clockProvider = clockProvider;
    this.offlineRepositoryProvider = offlineRepositoryProvider;
    this.offlineIdGeneratorProvider = offlineIdGeneratorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.activeReaderConfigRepositoryProvider = activeReaderConfigRepositoryProvider;
    this.offlineConfigHelperProvider = offlineConfigHelperProvider;
  }

  @Override
  public DefaultOfflineEventHandler get() {
    // Providers are called left to right. If one of them throws, the later ones are never asked
    // and no handler is built.
    return newInstance(clockProvider.get(), offlineRepositoryProvider.get(), offlineIdGeneratorProvider.get(), dispatcherProvider.get(), activeReaderConfigRepositoryProvider.get(), offlineConfigHelperProvider.get());
  }

  public static DefaultOfflineEventHandler_Factory create(Provider<Clock> clockProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<OfflineIdGenerator> offlineIdGeneratorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ActiveReaderConfigListener> activeReaderConfigRepositoryProvider,
      Provider<OfflineConfigHelper> offlineConfigHelperProvider) {
    return new DefaultOfflineEventHandler_Factory(clockProvider, offlineRepositoryProvider, offlineIdGeneratorProvider, dispatcherProvider, activeReaderConfigRepositoryProvider, offlineConfigHelperProvider);
  }

  /**
   * Takes values that are already resolved, for callers outside the provider graph. It adds no
   * checks, so a null argument reaches the DefaultOfflineEventHandler constructor unchanged.
   */
  public static DefaultOfflineEventHandler newInstance(Clock clock,
      OfflineRepository offlineRepository, OfflineIdGenerator offlineIdGenerator,
      CoroutineDispatcher dispatcher, ActiveReaderConfigListener activeReaderConfigRepository,
      OfflineConfigHelper offlineConfigHelper) {
    return new DefaultOfflineEventHandler(clock, offlineRepository, offlineIdGenerator, dispatcher, activeReaderConfigRepository, offlineConfigHelper);
  }
}
