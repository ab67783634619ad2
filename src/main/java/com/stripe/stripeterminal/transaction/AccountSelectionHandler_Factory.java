/*
 * Supplies AccountSelectionHandler objects, which need no dependencies. get() and newInstance()
 * each build a new handler. create() returns one shared factory kept in a nested holder class,
 * which the JVM initializes only on first use.
 */
package com.stripe.stripeterminal.transaction;

import dagger.internal.Factory;

public final class AccountSelectionHandler_Factory implements Factory<AccountSelectionHandler> {
  @Override
  public AccountSelectionHandler get() {
    return newInstance();
  }

  public static AccountSelectionHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountSelectionHandler newInstance() {
    return new AccountSelectionHandler();
  }

  private static final class InstanceHolder {
    private static final AccountSelectionHandler_Factory INSTANCE = new AccountSelectionHandler_Factory();
  }
}
