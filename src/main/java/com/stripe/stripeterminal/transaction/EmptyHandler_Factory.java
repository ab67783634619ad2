/*
 * Supplies EmptyHandler objects that depend on a TransactionRepository instead of a reader
 * controller. The factory keeps the repository's Provider and reads it once per get() call. The
 * value is passed to newInstance, so every call returns a new EmptyHandler holding whichever
 * repository the provider yields.
 */
package com.stripe.stripeterminal.transaction;

import com.stripe.core.transaction.TransactionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmptyHandler_Factory implements Factory<EmptyHandler> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  public EmptyHandler_Factory(Provider<TransactionRepository> transactionRepositoryProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public EmptyHandler get() {
    return newInstance(transactionRepositoryProvider.get());
  }

  public static EmptyHandler_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider) {
    return new EmptyHandler_Factory(transactionRepositoryProvider);
  }

  public static EmptyHandler newInstance(TransactionRepository transactionRepository) {
    return new EmptyHandler(transactionRepository);
  }
}
