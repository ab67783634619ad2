/*
 * Builds an OfflinePaymentIntentRequestCipher from a javax.crypto Cipher and a Key that get()
 * resolves from two providers on each call. create() only keeps the providers, and newInstance()
 * builds directly from resolved values.
 */
package com.stripe.offlinemode.cipher;

import dagger.internal.Factory;

import java.security.Key;

import javax.crypto.Cipher;
import javax.inject.Provider;

public final class OfflinePaymentIntentRequestCipher_Factory implements Factory<OfflinePaymentIntentRequestCipher> {
  private final Provider<Cipher> cipherProvider;

  private final Provider<Key> keyProvider;

  public OfflinePaymentIntentRequestCipher_Factory(Provider<Cipher> cipherProvider,
      Provider<Key> keyProvider) {
    this.cipherProvider = cipherProvider;
    this.keyProvider = keyProvider;
  }

  @Override
  public OfflinePaymentIntentRequestCipher get() {
    // If the Cipher provider hands back a shared instance, every wrapper built here uses the same
    // Cipher, and javax.crypto.Cipher is not safe to use from several threads at once.
    return newInstance(cipherProvider.get(), keyProvider.get());
  }

  public static OfflinePaymentIntentRequestCipher_Factory create(
      Provider<Cipher> cipherProvider, Provider<Key> keyProvider) {
    return new OfflinePaymentIntentRequestCipher_Factory(cipherProvider, keyProvider);
  }

  public static OfflinePaymentIntentRequestCipher newInstance(Cipher cipher, Key key) {
    return new OfflinePaymentIntentRequestCipher(cipher, key);
  }
}
