/*
 * Builds the Terminal object from a ProxyTerminalListener, a TerminalSession, a
 * ConnectionTokenManager and a ProxyOfflineListener. Calling get() resolves all four, and the
 * session provider in turn resolves the session's own dependencies, so a single get() can build a
 * large part of the object graph.
 */
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.internal.common.callable.ProxyOfflineListener;
import com.stripe.stripeterminal.internal.common.callable.ProxyTerminalListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Terminal_Factory implements Factory<Terminal> {
  private final Provider<ProxyTerminalListener> proxyTerminalListenerProvider;

  private final Provider<TerminalSession> terminalSessionProvider;

  private final Provider<ConnectionTokenManager> tokenManagerProvider;

  private final Provider<ProxyOfflineListener> proxyOfflineListenerProvider;

  public Terminal_Factory(Provider<ProxyTerminalListener> proxyTerminalListenerProvider,
      Provider<TerminalSession> terminalSessionProvider,
      Provider<ConnectionTokenManager> tokenManagerProvider,
      Provider<ProxyOfflineListener> proxyOfflineListenerProvider) {
    this.proxyTerminalListenerProvider = proxyTerminalListenerProvider;
    this.terminalSessionProvider = terminalSessionProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.proxyOfflineListenerProvider = proxyOfflineListenerProvider;
  }

  @Override
  public Terminal get() {
    // The terminal listener is resolved before the session, the session before the token manager,
    // and the token manager before the offline listener. A failure in any of them leaves the
    // providers after it uncalled and builds no Terminal.
    return newInstance(proxyTerminalListenerProvider.get(), terminalSessionProvider.get(), tokenManagerProvider.get(), proxyOfflineListenerProvider.get());
  }

  public static Terminal_Factory create(
      Provider<ProxyTerminalListener> proxyTerminalListenerProvider,
      Provider<TerminalSession> terminalSessionProvider,
      Provider<ConnectionTokenManager> tokenManagerProvider,
      Provider<ProxyOfflineListener> proxyOfflineListenerProvider) {
    return new Terminal_Factory(proxyTerminalListenerProvider, terminalSessionProvider, tokenManagerProvider, proxyOfflineListenerProvider);
  }

  public static Terminal newInstance(ProxyTerminalListener proxyTerminalListener,
      TerminalSession terminalSession, ConnectionTokenManager tokenManager,
      ProxyOfflineListener proxyOfflineListener) {
    // The arguments are matched to the Terminal constructor by position, so keep this order in
    // step with that constructor.
    return new Terminal(proxyTerminalListener, terminalSession, tokenManager, proxyOfflineListener);
  }
}
