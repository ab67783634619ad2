/*
 * Supplies TippingSelectionHandler objects, the only handler here needing three dependencies: a
 * ReaderController, a TransactionRepository and a SettingsRepository. Each comes from its own
 * stored Provider. get() reads all three once per call and forwards them to newInstance, which
 * constructs a new handler each time.
 */
package com.stripe.stripeterminal.transaction;

import com.stripe.core.hardware.ReaderController;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.core.transaction.TransactionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TippingSelectionHandler_Factory implements Factory<TippingSelectionHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public TippingSelectionHandler_Factory(Provider<ReaderController> readerControllerProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.readerControllerProvider = readerControllerProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public TippingSelectionHandler get() {
    // Providers are read left to right as controller, transaction repository, then settings
    // repository. The values are passed positionally, so this order must match the newInstance
    // parameters and the TippingSelectionHandler constructor. One get() call means three provider
    // reads and one new handler.
    return newInstance(readerControllerProvider.get(), transactionRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static TippingSelectionHandler_Factory create(
      Provider<ReaderController> readerControllerProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new TippingSelectionHandler_Factory(readerControllerProvider, transactionRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Parameter order mirrors the TippingSelectionHandler constructor: controller first, then
   * transaction repository, then settings repository. Reordering either side without the other
   * would hand a value to the wrong slot wherever the types allow it.
   */
  public static TippingSelectionHandler newInstance(ReaderController readerController,
      TransactionRepository transactionRepository, SettingsRepository settingsRepository) {
    return new TippingSelectionHandler(readerController, transactionRepository, settingsRepository);
  }
}
