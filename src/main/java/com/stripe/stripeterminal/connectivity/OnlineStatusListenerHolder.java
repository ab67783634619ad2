package com.stripe.stripeterminal.connectivity;

import o7.d_2;

public final class OnlineStatusListenerHolder implements d_2 {
  public final StripeConnectivityRepository repository;

  public final StripeConnectivityRepositoryExtensions$getOnlineStatusFlowable$1$listener$1
      listener;

  public OnlineStatusListenerHolder(StripeConnectivityRepository repository,
      StripeConnectivityRepositoryExtensions$getOnlineStatusFlowable$1$listener$1 listener) {
    this.repository = repository;
    this.listener = listener;
  }
}
