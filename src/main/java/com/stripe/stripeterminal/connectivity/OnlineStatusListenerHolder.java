/*
 * Removes an online-status listener when an Rx stream is cancelled. cancel() hands the stored
 * listener back to the repository's removeOfflineListener, which undoes the registration made when
 * the flowable was subscribed.
 */
package com.stripe.stripeterminal.connectivity;

import io.reactivex.functions.Cancellable;

public final class OnlineStatusListenerHolder implements Cancellable {
  public final StripeConnectivityRepository repository;

  public final StripeConnectivityRepositoryExtensions$getOnlineStatusFlowable$1$listener$1
      listener;

  public OnlineStatusListenerHolder(StripeConnectivityRepository repository,
      StripeConnectivityRepositoryExtensions$getOnlineStatusFlowable$1$listener$1 listener) {
    this.repository = repository;
    this.listener = listener;
  }

  @Override
  public void cancel() {
    repository.removeOfflineListener(listener);
  }
}
