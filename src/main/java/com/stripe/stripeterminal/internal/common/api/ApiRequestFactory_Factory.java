/*
 * Creates an ApiRequestFactory from four dependencies: the Android Context,
 * ApplicationInformation, a LocationHandler and a TerminalStatusManager. Each arrives as a
 * Provider, and get() resolves all four at call time before passing them to newInstance, which
 * calls the constructor. The static create() and newInstance() let generated components build
 * either the factory or the object without an instance of this class.
 */
package com.stripe.stripeterminal.internal.common.api;

import android.content.Context;

import com.stripe.stripeterminal.internal.common.LocationHandler;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiRequestFactory_Factory implements Factory<ApiRequestFactory> {
    private final Provider<ApplicationInformation> appInfoProvider;
    private final Provider<Context> contextProvider;
    private final Provider<LocationHandler> locationHandlerProvider;
    private final Provider<TerminalStatusManager> statusManagerProvider;

    /**
     * Fields are declared alphabetically, but parameters keep the ApiRequestFactory constructor's
     * order, with context first; create() and newInstance() use the same order.
     */
    public ApiRequestFactory_Factory(Provider<Context> contextProvider, Provider<ApplicationInformation> appInfoProvider, Provider<LocationHandler> locationHandlerProvider, Provider<TerminalStatusManager> statusManagerProvider) {
        this.contextProvider = contextProvider;
        this.appInfoProvider = appInfoProvider;
        this.locationHandlerProvider = locationHandlerProvider;
        this.statusManagerProvider = statusManagerProvider;
    }

    @Override
    public ApiRequestFactory get() {
        // Java evaluates the providers left to right, starting with context, so if one throws, the
        // later ones are never resolved and nothing is built.
        return newInstance(this.contextProvider.get(), this.appInfoProvider.get(), this.locationHandlerProvider.get(), this.statusManagerProvider.get());
    }

    public static ApiRequestFactory_Factory create(Provider<Context> contextProvider, Provider<ApplicationInformation> appInfoProvider, Provider<LocationHandler> locationHandlerProvider, Provider<TerminalStatusManager> statusManagerProvider) {
        return new ApiRequestFactory_Factory(contextProvider, appInfoProvider, locationHandlerProvider, statusManagerProvider);
    }

    public static ApiRequestFactory newInstance(Context context, ApplicationInformation appInfo, LocationHandler locationHandler, TerminalStatusManager statusManager) {
        return new ApiRequestFactory(context, appInfo, locationHandler, statusManager);
    }
}
