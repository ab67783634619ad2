/*
 * Supplies a CrpcClient.CrpcRequestContextProvider for Dagger by delegating to the
 * LogModule.INSTANCE singleton, rather than to a module object held in a field. get() resolves the
 * providers for the session token manager, the application information and the terminal status
 * manager. It passes them to provideGatorRequestContextProvider$core_publish, which calls the
 * module method and rejects a null result.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogModule_ProvideGatorRequestContextProvider$core_publishFactory implements Factory<CrpcClient.CrpcRequestContextProvider> {
  private final Provider<SessionTokenManager> sessionTokenManagerProvider;

  private final Provider<ApplicationInformation> appInfoProvider;

  private final Provider<TerminalStatusManager> terminalStatusManagerProvider;

  public LogModule_ProvideGatorRequestContextProvider$core_publishFactory(
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<ApplicationInformation> appInfoProvider,
      Provider<TerminalStatusManager> terminalStatusManagerProvider) {
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.appInfoProvider = appInfoProvider;
    this.terminalStatusManagerProvider = terminalStatusManagerProvider;
  }

  @Override
  public CrpcClient.CrpcRequestContextProvider get() {
    // The providers are resolved in the same order as the module method's parameters. A new
    // context provider is requested from the module on each call.
    return provideGatorRequestContextProvider$core_publish(sessionTokenManagerProvider.get(), appInfoProvider.get(), terminalStatusManagerProvider.get());
  }

  public static LogModule_ProvideGatorRequestContextProvider$core_publishFactory create(
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<ApplicationInformation> appInfoProvider,
      Provider<TerminalStatusManager> terminalStatusManagerProvider) {
    return new LogModule_ProvideGatorRequestContextProvider$core_publishFactory(sessionTokenManagerProvider, appInfoProvider, terminalStatusManagerProvider);
  }

  public static CrpcClient.CrpcRequestContextProvider provideGatorRequestContextProvider$core_publish(
      SessionTokenManager sessionTokenManager, ApplicationInformation appInfo,
      TerminalStatusManager terminalStatusManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null never reaches code that injects this type. Any other value is returned unchanged.
    return Preconditions.checkNotNullFromProvides(LogModule.INSTANCE.provideGatorRequestContextProvider$core_publish(sessionTokenManager, appInfo, terminalStatusManager));
  }
}
