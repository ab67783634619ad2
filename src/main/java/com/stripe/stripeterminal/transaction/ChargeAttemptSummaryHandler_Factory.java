/*
 * Supplies ChargeAttemptSummaryHandler objects, which take no constructor arguments. get() and
 * newInstance() construct a new handler on each call. create() never allocates, because it returns
 * the one factory held in the nested InstanceHolder class.
 */
package com.stripe.stripeterminal.transaction;

import dagger.internal.Factory;

public final class ChargeAttemptSummaryHandler_Factory implements Factory<ChargeAttemptSummaryHandler> {
  @Override
  public ChargeAttemptSummaryHandler get() {
    return newInstance();
  }

  public static ChargeAttemptSummaryHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChargeAttemptSummaryHandler newInstance() {
    return new ChargeAttemptSummaryHandler();
  }

  private static final class InstanceHolder {
    private static final ChargeAttemptSummaryHandler_Factory INSTANCE = new ChargeAttemptSummaryHandler_Factory();
  }
}
