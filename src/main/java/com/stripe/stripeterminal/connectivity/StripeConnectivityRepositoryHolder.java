package com.stripe.stripeterminal.connectivity;

import j7.e_2;

public final class StripeConnectivityRepositoryHolder implements e_2 {
  public final StripeConnectivityRepository repository;

  public StripeConnectivityRepositoryHolder(StripeConnectivityRepository repository) {
    this.repository = repository;
  }
}
