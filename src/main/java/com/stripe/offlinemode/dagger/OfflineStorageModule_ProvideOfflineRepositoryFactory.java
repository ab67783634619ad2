/*
 * Chooses the OfflineRepository that the graph exposes by handing an OfflineConfigHelper, a
 * DefaultOfflineRepository and an UnsupportedOfflineRepository to
 * OfflineStorageModule.INSTANCE.provideOfflineRepository. get() resolves all three providers
 * first, so both candidate repositories are built before the module decides which one to return.
 * Preconditions.checkNotNull rejects a null choice with a NullPointerException.
 */
package com.stripe.offlinemode.dagger;

import com.stripe.offlinemode.DefaultOfflineRepository;
import com.stripe.offlinemode.OfflineRepository;
import com.stripe.offlinemode.UnsupportedOfflineRepository;
import com.stripe.offlinemode.helpers.OfflineConfigHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineStorageModule_ProvideOfflineRepositoryFactory implements Factory<OfflineRepository> {
  private final Provider<OfflineConfigHelper> offlineConfigHelperProvider;

  private final Provider<DefaultOfflineRepository> defaultOfflineRepositoryProvider;

  private final Provider<UnsupportedOfflineRepository> unsupportedOfflineRepositoryProvider;

  public OfflineStorageModule_ProvideOfflineRepositoryFactory(
      Provider<OfflineConfigHelper> offlineConfigHelperProvider,
      Provider<DefaultOfflineRepository> defaultOfflineRepositoryProvider,
      Provider<UnsupportedOfflineRepository> unsupportedOfflineRepositoryProvider) {
    this.offlineConfigHelperProvider = offlineConfigHelperProvider;
    this.defaultOfflineRepositoryProvider = defaultOfflineRepositoryProvider;
    this.unsupportedOfflineRepositoryProvider = unsupportedOfflineRepositoryProvider;
  }

  @Override
  public OfflineRepository get() {
    // The arguments are evaluated left to right, so the config helper is resolved first, then
    // DefaultOfflineRepository with its eight dependencies, then the unsupported repository. All
    // of that happens on every call, even though the module returns one OfflineRepository.
    return provideOfflineRepository(offlineConfigHelperProvider.get(), defaultOfflineRepositoryProvider.get(), unsupportedOfflineRepositoryProvider.get());
  }

  public static OfflineStorageModule_ProvideOfflineRepositoryFactory create(
      Provider<OfflineConfigHelper> offlineConfigHelperProvider,
      Provider<DefaultOfflineRepository> defaultOfflineRepositoryProvider,
      Provider<UnsupportedOfflineRepository> unsupportedOfflineRepositoryProvider) {
    return new OfflineStorageModule_ProvideOfflineRepositoryFactory(offlineConfigHelperProvider, defaultOfflineRepositoryProvider, unsupportedOfflineRepositoryProvider);
  }

  /**
   * The module receives concrete instances and not providers, so it cannot delay or skip building
   * either candidate.
   */
  public static OfflineRepository provideOfflineRepository(
      OfflineConfigHelper offlineConfigHelper,
      DefaultOfflineRepository defaultOfflineRepository,
      UnsupportedOfflineRepository unsupportedOfflineRepository) {
    return Preconditions.checkNotNull(OfflineStorageModule.INSTANCE.provideOfflineRepository(offlineConfigHelper, defaultOfflineRepository, unsupportedOfflineRepository));
  }
}
