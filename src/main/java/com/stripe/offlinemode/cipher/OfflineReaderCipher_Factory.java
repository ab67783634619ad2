/*
 * Builds an OfflineReaderCipher from a javax.crypto Cipher and a Key. get() resolves both
 * providers on each call, create() wraps the providers, and newInstance() takes the resolved
 * values.
 */
package com.stripe.offlinemode.cipher;

import dagger.internal.Factory;

import java.security.Key;

import javax.crypto.Cipher;
import javax.inject.Provider;

public final class OfflineReaderCipher_Factory implements Factory<OfflineReaderCipher> {
  private final Provider<Cipher> cipherProvider;

  private final Provider<Key> keyProvider;

  public OfflineReaderCipher_Factory(Provider<Cipher> cipherProvider,
      Provider<Key> keyProvider) {
    this.cipherProvider = cipherProvider;
    this.keyProvider = keyProvider;
  }

  @Override
  public OfflineReaderCipher get() {
    // A new OfflineReaderCipher is created on every call. Whether its Cipher and Key are fresh or
    // shared depends only on the two providers.
    return newInstance(cipherProvider.get(), keyProvider.get());
  }

  public static OfflineReaderCipher_Factory create(Provider<Cipher> cipherProvider,
      Provider<Key> keyProvider) {
    return new OfflineReaderCipher_Factory(cipherProvider, keyProvider);
  }

  public static OfflineReaderCipher newInstance(Cipher cipher, Key key) {
    return new OfflineReaderCipher(cipher, key);
  }
}
