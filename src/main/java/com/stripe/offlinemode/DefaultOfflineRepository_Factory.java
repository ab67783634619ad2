/*
 * Assembles a DefaultOfflineRepository from three storage DAOs (reader, connection and payment
 * intent request), one cipher for each of those three record kinds, a request helper and a
 * coroutine dispatcher. get() resolves the eight providers in field order and passes them to
 * newInstance(), which calls the constructor, while create() only captures the providers. The DAO
 * and cipher inputs have the same types that the OfflineStorageModule DAO factories and the cipher
 * factories produce. A single get() therefore triggers whatever work those providers do, such as
 * fetching a Cipher and a Key for each cipher wrapper.
 */
package com.stripe.offlinemode;

import com.stripe.offlinemode.cipher.OfflineConnectionCipher;
import com.stripe.offlinemode.cipher.OfflinePaymentIntentRequestCipher;
import com.stripe.offlinemode.cipher.OfflineReaderCipher;
import com.stripe.offlinemode.helpers.OfflineRequestHelper;
import com.stripe.offlinemode.storage.OfflineConnectionDao;
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestDao;
import com.stripe.offlinemode.storage.OfflineReaderDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultOfflineRepository_Factory implements Factory<DefaultOfflineRepository> {
  /**
   * The DAO and cipher providers come in pairs, one per record kind: reader, connection and
   * payment intent request. The constructor expects all three DAOs first and then all three
   * ciphers, not interleaved.
   */
  private final Provider<OfflineReaderDao> offlineReaderDaoProvider;

  private final Provider<OfflineConnectionDao> offlineConnectionDaoProvider;

  private final Provider<OfflinePaymentIntentRequestDao> offlinePaymentIntentRequestDaoProvider;

  private final Provider<OfflineReaderCipher> offlineReaderCipherProvider;

  private final Provider<OfflineConnectionCipher> offlineConnectionCipherProvider;

  private final Provider<OfflinePaymentIntentRequestCipher> offlinePaymentIntentRequestCipherProvider;

  /**
   * The request helper and the dispatcher are the last two constructor arguments. The repository
   * receives the dispatcher exactly as given, and this factory never picks one itself.
   */
  private final Provider<OfflineRequestHelper> offlineRequestHelperProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public DefaultOfflineRepository_Factory(Provider<OfflineReaderDao> offlineReaderDaoProvider,
      Provider<OfflineConnectionDao> offlineConnectionDaoProvider,
      Provider<OfflinePaymentIntentRequestDao> offlinePaymentIntentRequestDaoProvider,
      Provider<OfflineReaderCipher> offlineReaderCipherProvider,
      Provider<OfflineConnectionCipher> offlineConnectionCipherProvider,
      Provider<OfflinePaymentIntentRequestCipher> offlinePaymentIntentRequestCipherProvider,
      Provider<OfflineRequestHelper> offlineRequestHelperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.offlineReaderDaoProvider = offlineReaderDaoProvider;
    this.offlineConnectionDaoProvider = offlineConnectionDaoProvider;
    this.offlinePaymentIntentRequestDaoProvider = offlinePaymentIntentRequestDaoProvider;
    this.offlineReaderCipherProvider = offlineReaderCipherProvider;
    this.offlineConnectionCipherProvider = offlineConnectionCipherProvider;
    this.offlinePaymentIntentRequestCipherProvider = offlinePaymentIntentRequestCipherProvider;
    this.offlineRequestHelperProvider = offlineRequestHelperProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public DefaultOfflineRepository get() {
    // All eight dependencies are fetched on every call, and a new repository comes back each time,
    // so this factory never shares state between the repositories it returns.
    return newInstance(offlineReaderDaoProvider.get(), offlineConnectionDaoProvider.get(), offlinePaymentIntentRequestDaoProvider.get(), offlineReaderCipherProvider.get(), offlineConnectionCipherProvider.get(), offlinePaymentIntentRequestCipherProvider.get(), offlineRequestHelperProvider.get(), dispatcherProvider.get());
  }

  public static DefaultOfflineRepository_Factory create(
      Provider<OfflineReaderDao> offlineReaderDaoProvider,
      Provider<OfflineConnectionDao> offlineConnectionDaoProvider,
      Provider<OfflinePaymentIntentRequestDao> offlinePaymentIntentRequestDaoProvider,
      Provider<OfflineReaderCipher> offlineReaderCipherProvider,
      Provider<OfflineConnectionCipher> offlineConnectionCipherProvider,
      Provider<OfflinePaymentIntentRequestCipher> offlinePaymentIntentRequestCipherProvider,
      Provider<OfflineRequestHelper> offlineRequestHelperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DefaultOfflineRepository_Factory(offlineReaderDaoProvider, offlineConnectionDaoProvider, offlinePaymentIntentRequestDaoProvider, offlineReaderCipherProvider, offlineConnectionCipherProvider, offlinePaymentIntentRequestCipherProvider, offlineRequestHelperProvider, dispatcherProvider);
  }

  /**
   * Parameter order mirrors the field order above. Because every DAO and cipher type differs,
   * swapping two arguments fails to compile instead of passing the wrong object.
   */
  public static DefaultOfflineRepository newInstance(OfflineReaderDao offlineReaderDao,
      OfflineConnectionDao offlineConnectionDao,
      OfflinePaymentIntentRequestDao offlinePaymentIntentRequestDao,
      OfflineReaderCipher offlineReaderCipher, OfflineConnectionCipher offlineConnectionCipher,
      OfflinePaymentIntentRequestCipher offlinePaymentIntentRequestCipher,
      OfflineRequestHelper offlineRequestHelper, CoroutineDispatcher dispatcher) {
    return new DefaultOfflineRepository(offlineReaderDao, offlineConnectionDao, offlinePaymentIntentRequestDao, offlineReaderCipher, offlineConnectionCipher, offlinePaymentIntentRequestCipher, offlineRequestHelper, dispatcher);
  }
}
