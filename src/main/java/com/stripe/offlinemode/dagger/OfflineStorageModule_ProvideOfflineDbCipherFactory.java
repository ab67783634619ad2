/*
 * Turns an OfflineCipherProvider into a javax.crypto Cipher by calling
 * OfflineStorageModule.INSTANCE.provideOfflineDbCipher. That Cipher is the same type the offline
 * cipher factories consume, and Preconditions.checkNotNull makes a null Cipher from the module
 * throw a NullPointerException.
 */
package com.stripe.offlinemode.dagger;

import com.stripe.offlinemode.cipher.OfflineCipherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.crypto.Cipher;
import javax.inject.Provider;

public final class OfflineStorageModule_ProvideOfflineDbCipherFactory implements Factory<Cipher> {
  private final Provider<OfflineCipherProvider> offlineCipherProvider;

  public OfflineStorageModule_ProvideOfflineDbCipherFactory(
      Provider<OfflineCipherProvider> offlineCipherProvider) {
    this.offlineCipherProvider = offlineCipherProvider;
  }

  @Override
  public Cipher get() {
    // The OfflineCipherProvider is resolved on every call and the module is asked again each time.
    // This class holds no Cipher of its own.
    return provideOfflineDbCipher(offlineCipherProvider.get());
  }

  public static OfflineStorageModule_ProvideOfflineDbCipherFactory create(
      Provider<OfflineCipherProvider> offlineCipherProvider) {
    return new OfflineStorageModule_ProvideOfflineDbCipherFactory(offlineCipherProvider);
  }

  public static Cipher provideOfflineDbCipher(OfflineCipherProvider offlineCipher) {
    return Preconditions.checkNotNull(OfflineStorageModule.INSTANCE.provideOfflineDbCipher(offlineCipher));
  }
}
