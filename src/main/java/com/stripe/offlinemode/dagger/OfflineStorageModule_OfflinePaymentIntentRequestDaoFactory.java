/*
 * Supplies the OfflinePaymentIntentRequestDao by resolving an OfflineDatabase and asking
 * OfflineStorageModule.INSTANCE for the DAO. The static method wraps that call in
 * Preconditions.checkNotNull, so a null result from the module throws a NullPointerException
 * instead of reaching code that injects the DAO.
 */
package com.stripe.offlinemode.dagger;

import com.stripe.offlinemode.storage.OfflineDatabase;
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineStorageModule_OfflinePaymentIntentRequestDaoFactory implements Factory<OfflinePaymentIntentRequestDao> {
  private final Provider<OfflineDatabase> dbProvider;

  public OfflineStorageModule_OfflinePaymentIntentRequestDaoFactory(
      Provider<OfflineDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OfflinePaymentIntentRequestDao get() {
    // The database is resolved on every call, so this factory creates nothing new beyond what the
    // database provider and the module method do.
    return offlinePaymentIntentRequestDao(dbProvider.get());
  }

  public static OfflineStorageModule_OfflinePaymentIntentRequestDaoFactory create(
      Provider<OfflineDatabase> dbProvider) {
    return new OfflineStorageModule_OfflinePaymentIntentRequestDaoFactory(dbProvider);
  }

  public static OfflinePaymentIntentRequestDao offlinePaymentIntentRequestDao(
      OfflineDatabase db) {
    return Preconditions.checkNotNull(OfflineStorageModule.INSTANCE.offlinePaymentIntentRequestDao(db));
  }
}
