/*
 * Supplies the object returned by CotsModule.provideCotsAdapter for Dagger, typed only as Object.
 * It first resolves a Context from the stored provider.
 */
package com.stripe.stripeterminal.dagger;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CotsModule_ProvideCotsAdapterFactory implements Factory<Object> {
  private final CotsModule module;

  private final Provider<Context> contextProvider;

  public CotsModule_ProvideCotsAdapterFactory(CotsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // A Context is fetched on every call and the module method runs again each time. Each get()
    // may therefore yield a different adapter, depending on what the module returns.
    return provideCotsAdapter(module, contextProvider.get());
  }

  public static CotsModule_ProvideCotsAdapterFactory create(CotsModule module,
      Provider<Context> contextProvider) {
    return new CotsModule_ProvideCotsAdapterFactory(module, contextProvider);
  }

  public static Object provideCotsAdapter(CotsModule instance, Context context) {
    return instance.provideCotsAdapter(context);
  }
}
