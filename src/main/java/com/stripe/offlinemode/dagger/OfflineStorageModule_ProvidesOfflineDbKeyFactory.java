/*
 * Produces the java.security.Key for the offline store by passing an OfflineAesKeyProvider to
 * OfflineStorageModule.INSTANCE.providesOfflineDbKey. That Key is the same type the offline cipher
 * factories consume, and Preconditions.checkNotNull turns a null key into a NullPointerException.
 */
package com.stripe.offlinemode.dagger;

import com.stripe.offlinemode.cipher.OfflineAesKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.Key;

import javax.inject.Provider;

public final class OfflineStorageModule_ProvidesOfflineDbKeyFactory implements Factory<Key> {
  private final Provider<OfflineAesKeyProvider> offlineAesKeyProvider;

  public OfflineStorageModule_ProvidesOfflineDbKeyFactory(
      Provider<OfflineAesKeyProvider> offlineAesKeyProvider) {
    this.offlineAesKeyProvider = offlineAesKeyProvider;
  }

  @Override
  public Key get() {
    // The key provider is resolved and the module is asked again on every call. No Key is held by
    // this class.
    return providesOfflineDbKey(offlineAesKeyProvider.get());
  }

  public static OfflineStorageModule_ProvidesOfflineDbKeyFactory create(
      Provider<OfflineAesKeyProvider> offlineAesKeyProvider) {
    return new OfflineStorageModule_ProvidesOfflineDbKeyFactory(offlineAesKeyProvider);
  }

  public static Key providesOfflineDbKey(OfflineAesKeyProvider offlineAesKeyProvider) {
    return Preconditions.checkNotNull(OfflineStorageModule.INSTANCE.providesOfflineDbKey(offlineAesKeyProvider));
  }
}
