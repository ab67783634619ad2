/*
 * Supplies a SharedPrefs to the Dagger graph by asking StorageModule to turn an SdkSharedPrefs
 * into one. The module is held directly, but the SdkSharedPrefs comes through a Provider, so it is
 * fetched only when get() runs.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.storage.SharedPrefs;
import com.stripe.stripeterminal.storage.SdkSharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideSharedPrefsFactory implements Factory<SharedPrefs> {
    private final StorageModule module;
    private final Provider<SdkSharedPrefs> sdkSharedPrefsProvider;

    public StorageModule_ProvideSharedPrefsFactory(StorageModule module, Provider<SdkSharedPrefs> sdkSharedPrefsProvider) {
        this.module = module;
        this.sdkSharedPrefsProvider = sdkSharedPrefsProvider;
    }

    @Override
    public SharedPrefs get() {
        // Each call resolves SdkSharedPrefs from its provider and asks the module again; this
        // factory caches no result.
        return provideSharedPrefs(this.module, this.sdkSharedPrefsProvider.get());
    }

    public static StorageModule_ProvideSharedPrefsFactory create(StorageModule module, Provider<SdkSharedPrefs> sdkSharedPrefsProvider) {
        return new StorageModule_ProvideSharedPrefsFactory(module, sdkSharedPrefsProvider);
    }

    public static SharedPrefs provideSharedPrefs(StorageModule module, SdkSharedPrefs sdkSharedPrefs) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // callers never receive a null SharedPrefs.
        return Preconditions.checkNotNullFromProvides(module.provideSharedPrefs(sdkSharedPrefs));
    }
}
