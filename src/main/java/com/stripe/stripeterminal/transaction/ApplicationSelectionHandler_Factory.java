/*
 * Supplies ApplicationSelectionHandler objects, which take no constructor arguments. Every get()
 * or newInstance() call builds a new handler. create() returns a single factory from the nested
 * InstanceHolder, which is initialized once when first touched.
 */
package com.stripe.stripeterminal.transaction;

import dagger.internal.Factory;

public final class ApplicationSelectionHandler_Factory implements Factory<ApplicationSelectionHandler> {
  @Override
  public ApplicationSelectionHandler get() {
    return newInstance();
  }

  public static ApplicationSelectionHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApplicationSelectionHandler newInstance() {
    return new ApplicationSelectionHandler();
  }

  private static final class InstanceHolder {
    private static final ApplicationSelectionHandler_Factory INSTANCE = new ApplicationSelectionHandler_Factory();
  }
}
