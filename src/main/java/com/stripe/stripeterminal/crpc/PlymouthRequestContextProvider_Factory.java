/*
 * Creates PlymouthRequestContextProvider objects for Dagger from three dependencies: the session
 * token manager, the application information and the terminal status manager. get() resolves all
 * three providers and passes the results to newInstance, which calls the constructor in that
 * order.
 */
package com.stripe.stripeterminal.crpc;

import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlymouthRequestContextProvider_Factory implements Factory<PlymouthRequestContextProvider> {
  private final Provider<SessionTokenManager> sessionTokenManagerProvider;

  private final Provider<ApplicationInformation> appInfoProvider;

  private final Provider<TerminalStatusManager> terminalStatusManagerProvider;

  public PlymouthRequestContextProvider_Factory(
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<ApplicationInformation> appInfoProvider,
      Provider<TerminalStatusManager> terminalStatusManagerProvider) {
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.appInfoProvider = appInfoProvider;
    this.terminalStatusManagerProvider = terminalStatusManagerProvider;
  }

  @Override
  public PlymouthRequestContextProvider get() {
    // All three providers are resolved again on each call, and a new context provider is returned.
    // This factory keeps no instance between calls.
    return newInstance(sessionTokenManagerProvider.get(), appInfoProvider.get(), terminalStatusManagerProvider.get());
  }

  /**
   * Static entry that builds the factory itself. It only stores the providers, so nothing is
   * resolved until get() runs.
   */
  public static PlymouthRequestContextProvider_Factory create(
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<ApplicationInformation> appInfoProvider,
      Provider<TerminalStatusManager> terminalStatusManagerProvider) {
    return new PlymouthRequestContextProvider_Factory(sessionTokenManagerProvider, appInfoProvider, terminalStatusManagerProvider);
  }

  /**
   * The argument order matches the constructor: session token manager, then application
   * information, then terminal status manager.
   */
  public static PlymouthRequestContextProvider newInstance(SessionTokenManager sessionTokenManager,
      ApplicationInformation appInfo, TerminalStatusManager terminalStatusManager) {
    return new PlymouthRequestContextProvider(sessionTokenManager, appInfo, terminalStatusManager);
  }
}
