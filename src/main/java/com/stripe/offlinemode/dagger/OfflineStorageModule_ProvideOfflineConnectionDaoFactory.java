/*
 * Supplies the OfflineConnectionDao by resolving an OfflineDatabase from its provider and passing
 * it to OfflineStorageModule.INSTANCE.provideOfflineConnectionDao. Preconditions.checkNotNull
 * turns a null DAO from the module into a NullPointerException at injection time.
 */
package com.stripe.offlinemode.dagger;

import com.stripe.offlinemode.storage.OfflineConnectionDao;
import com.stripe.offlinemode.storage.OfflineDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineStorageModule_ProvideOfflineConnectionDaoFactory implements Factory<OfflineConnectionDao> {
  private final Provider<OfflineDatabase> dbProvider;

  public OfflineStorageModule_ProvideOfflineConnectionDaoFactory(
      Provider<OfflineDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OfflineConnectionDao get() {
    // The database provider is asked on each get(), and the DAO comes from the module method, with
    // no caching in this class.
    return provideOfflineConnectionDao(dbProvider.get());
  }

  public static OfflineStorageModule_ProvideOfflineConnectionDaoFactory create(
      Provider<OfflineDatabase> dbProvider) {
    return new OfflineStorageModule_ProvideOfflineConnectionDaoFactory(dbProvider);
  }

  public static OfflineConnectionDao provideOfflineConnectionDao(OfflineDatabase db) {
    return Preconditions.checkNotNull(OfflineStorageModule.INSTANCE.provideOfflineConnectionDao(db));
  }
}
