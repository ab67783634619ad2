/*
 * Supplies LanguageSelectionHandler objects, which have no dependencies. get() and newInstance()
 * each return a new handler. create() hands out the single factory stored in the nested holder,
 * which is created lazily the first time create() runs.
 */
package com.stripe.stripeterminal.transaction;

import dagger.internal.Factory;

public final class LanguageSelectionHandler_Factory implements Factory<LanguageSelectionHandler> {
  @Override
  public LanguageSelectionHandler get() {
    return newInstance();
  }

  public static LanguageSelectionHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LanguageSelectionHandler newInstance() {
    return new LanguageSelectionHandler();
  }

  private static final class InstanceHolder {
    private static final LanguageSelectionHandler_Factory INSTANCE = new LanguageSelectionHandler_Factory();
  }
}
