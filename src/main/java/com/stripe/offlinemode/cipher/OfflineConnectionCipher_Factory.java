/*
 * Builds an OfflineConnectionCipher from a javax.crypto Cipher and a Key, each resolved from its
 * provider on every get(). create() stores the providers, and newInstance() takes the resolved
 * pair.
 */
package com.stripe.offlinemode.cipher;

import dagger.internal.Factory;

import java.security.Key;

import javax.crypto.Cipher;
import javax.inject.Provider;

public final class OfflineConnectionCipher_Factory implements Factory<OfflineConnectionCipher> {
  private final Provider<Cipher> cipherProvider;

  private final Provider<Key> keyProvider;

  public OfflineConnectionCipher_Factory(Provider<Cipher> cipherProvider,
      Provider<Key> keyProvider) {
    this.cipherProvider = cipherProvider;
    this.keyProvider = keyProvider;
  }

  @Override
  public OfflineConnectionCipher get() {
    // The Cipher is fetched before the Key. Each new wrapper receives whatever instances the
    // providers hand out at that moment.
    return newInstance(cipherProvider.get(), keyProvider.get());
  }

  public static OfflineConnectionCipher_Factory create(Provider<Cipher> cipherProvider,
      Provider<Key> keyProvider) {
    return new OfflineConnectionCipher_Factory(cipherProvider, keyProvider);
  }

  public static OfflineConnectionCipher newInstance(Cipher cipher, Key key) {
    return new OfflineConnectionCipher(cipher, key);
  }
}
