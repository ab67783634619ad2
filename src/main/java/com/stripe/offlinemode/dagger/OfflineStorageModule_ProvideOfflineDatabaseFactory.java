/*
 * Supplies the OfflineDatabase by resolving an Android Context and handing it to
 * OfflineStorageModule.INSTANCE.provideOfflineDatabase. A null result is rejected by
 * Preconditions.checkNotNull with a NullPointerException.
 */
package com.stripe.offlinemode.dagger;

import android.content.Context;

import com.stripe.offlinemode.storage.OfflineDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineStorageModule_ProvideOfflineDatabaseFactory implements Factory<OfflineDatabase> {
  private final Provider<Context> contextProvider;

  public OfflineStorageModule_ProvideOfflineDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OfflineDatabase get() {
    // Nothing here keeps the database, so any reuse across calls depends on the module method or
    // on how this factory is bound.
    return provideOfflineDatabase(contextProvider.get());
  }

  public static OfflineStorageModule_ProvideOfflineDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new OfflineStorageModule_ProvideOfflineDatabaseFactory(contextProvider);
  }

  public static OfflineDatabase provideOfflineDatabase(Context context) {
    return Preconditions.checkNotNull(OfflineStorageModule.INSTANCE.provideOfflineDatabase(context));
  }
}
