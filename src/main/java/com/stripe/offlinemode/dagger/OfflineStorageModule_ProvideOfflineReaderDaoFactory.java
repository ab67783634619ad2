/*
 * Supplies the OfflineReaderDao by resolving an OfflineDatabase and asking
 * OfflineStorageModule.INSTANCE for the reader DAO. Preconditions.checkNotNull makes a null DAO
 * fail with a NullPointerException rather than being injected.
 */
package com.stripe.offlinemode.dagger;

import com.stripe.offlinemode.storage.OfflineDatabase;
import com.stripe.offlinemode.storage.OfflineReaderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineStorageModule_ProvideOfflineReaderDaoFactory implements Factory<OfflineReaderDao> {
  private final Provider<OfflineDatabase> dbProvider;

  public OfflineStorageModule_ProvideOfflineReaderDaoFactory(Provider<OfflineDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OfflineReaderDao get() {
    // Each call resolves the database again and delegates to the module, so DAO reuse depends only
    // on those two steps.
    return provideOfflineReaderDao(dbProvider.get());
  }

  public static OfflineStorageModule_ProvideOfflineReaderDaoFactory create(
      Provider<OfflineDatabase> dbProvider) {
    return new OfflineStorageModule_ProvideOfflineReaderDaoFactory(dbProvider);
  }

  public static OfflineReaderDao provideOfflineReaderDao(OfflineDatabase db) {
    return Preconditions.checkNotNull(OfflineStorageModule.INSTANCE.provideOfflineReaderDao(db));
  }
}
