/*
 * Supplies the subscribe logic for a Flowable<Boolean> of online status. Each subscription wraps
 * its emitter in a new listener and registers it with the repository. It then sets an
 * OnlineStatusListenerHolder as the cancellable, so disposing the stream removes that same
 * listener.
 */
package com.stripe.stripeterminal.connectivity;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public final class StripeConnectivityRepositoryHolder implements FlowableOnSubscribe<Boolean> {
  public final StripeConnectivityRepository repository;

  public StripeConnectivityRepositoryHolder(StripeConnectivityRepository repository) {
    this.repository = repository;
  }

  @Override
  public void subscribe(FlowableEmitter<Boolean> emitter) {
    StripeConnectivityRepositoryExtensions$getOnlineStatusFlowable$1$listener$1 listener =
        new StripeConnectivityRepositoryExtensions$getOnlineStatusFlowable$1$listener$1(emitter);
    repository.addOfflineListener(listener);
    emitter.setCancellable(new OnlineStatusListenerHolder(repository, listener));
  }
}
