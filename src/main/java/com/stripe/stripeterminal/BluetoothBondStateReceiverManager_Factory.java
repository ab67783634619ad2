/*
 * Builds a BluetoothBondStateReceiverManager from an Android Context, reading the Context from its
 * provider on each get() call.
 */
package com.stripe.stripeterminal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothBondStateReceiverManager_Factory implements Factory<BluetoothBondStateReceiverManager> {
  private final Provider<Context> contextProvider;

  public BluetoothBondStateReceiverManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothBondStateReceiverManager get() {
    // Each call creates a new manager, and the Context is fetched lazily here rather than captured
    // when the factory is built.
    return newInstance(contextProvider.get());
  }

  public static BluetoothBondStateReceiverManager_Factory create(Provider<Context> contextProvider) {
    return new BluetoothBondStateReceiverManager_Factory(contextProvider);
  }

  public static BluetoothBondStateReceiverManager newInstance(Context context) {
    return new BluetoothBondStateReceiverManager(context);
  }
}
